#!/usr/bin/env bash
# generate-sources step of the Maven build (android-build.md): puts the classes of every AAR that
# maven-dependency-plugin copied into target/aar on the class path, then has aapt make R.java for
# the app and the libraries' packages and the binary resource package that Robolectric reads.
set -euo pipefail
target=$1
base=$(cd "$target/.." && pwd)
aars=$target/aar
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"

unpack() { # aar, classes folder
  local aar=$1 out=$2 dir=$aars/x/$(basename "$1" .aar)
  if [ ! -f "$dir/.done" ] || [ "$aar" -nt "$dir/.done" ]; then
    rm -rf "$dir" && mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir" && touch "$dir/.done"
  fi
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$out"
  done
  return 0
}

res_args=() packages=()
for aar in "$aars"/*.aar; do
  unpack "$aar" "$target/classes"
  dir=$aars/x/$(basename "$aar" .aar)
  case $(basename "$aar") in androidx.core.*) continue ;; esac
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages+=("$pkg")
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); fi
done
for aar in "$aars"/test/*.aar; do unpack "$aar" "$target/test-classes"; done

# The take-photo library's stand-in has no resources of its own: the code reads its R.id.title
# and R.mipmap.ic_launcher, which the app's resources hold.
packages+=(com.jph.takephoto)
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --extra-packages "$extra" \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
  -A "$base/src/main/assets" -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"

echo "android_resource_apk=$target/resources.ap_" > "$target/test-classes/com/android/tools/test_config.properties"
# The app's Manifest class (its custom permissions) is checked in: keep aapt's copy out.
rm -f "$target/generated-sources/r/com/cyrevel/wisdom/cloud/Manifest.java"
