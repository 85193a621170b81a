// The backend stand-in for tests and the start command: resources (product, product2) and poems
// (poetry). Purchases stay unpaid unless a test calls BackendServer.setPurchased.
package com.cyrevel.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import static com.cyrevel.server.BackendServer.*;

final class ResourceRoutes {

    private ResourceRoutes() {
    }

    static void register(BackendServer s) {
        // ---- product ----
        s.on("hyun/product/getBannerList", r -> records(s.all("banners").stream().map(b -> {
            JsonObject o = product(s, s.must("products", "productId", num(b, "productId"), "资源"), r.uid());
            o.addProperty("bannerUrl", str(b, "bannerUrl"));
            return o;
        }).collect(Collectors.toList())));
        s.on("hyun/product/getProductDetail", r -> {
            JsonObject p = s.must("products", "productId", r.need("productId"), "资源");
            String uid = r.uid();
            List<JsonObject> others = s.all("products").stream().filter(o -> o != p).collect(Collectors.toList());
            return ok(product(s, p, uid)).put("purchase", bought(s, uid, num(p, "productId")) ? 1 : 0)
                    .put("fineRecommend", others.stream().filter(o -> num(o, "isFine") == 1 && str(o, "productType").equals(str(p, "productType")))
                            .limit(3).map(o -> product(s, o, uid)).collect(Collectors.toList()))
                    .put("correlativeRecommend", others.stream().filter(o -> str(o, "disciplineCode").equals(str(p, "disciplineCode")))
                            .limit(3).map(o -> product(s, o, uid)).collect(Collectors.toList()));
        });
        s.on("hyun/product/getPackageDetail", r -> {
            JsonObject pkg = s.must("packages", "id", r.need("packageId"), "资源包");
            return ok(pack(s, pkg, r.uid())).put("purchase", bought(s, r.uid(), num(pkg, "id")) ? 1 : 0);
        });
        s.on("hyun/product/getHomeDataList", r -> records(page(packages(s, r), r).stream()
                .map(o -> pack(s, o, r.uid())).collect(Collectors.toList())));
        s.on("hyun/product/getPackageList", r -> {
            List<JsonObject> list = page(filter(packages(s, r), r, "productType"), r);
            return orNone(list, records(list.stream().map(o -> pack(s, o, r.uid())).collect(Collectors.toList())));
        });
        s.on("hyun/product/searchProductList", r -> {
            List<JsonObject> list = page(search(s, r), r).stream().map(o -> product(s, o, r.uid())).collect(Collectors.toList());
            return orNone(list, records(list));
        });
        s.on("hyun/product/getRecommendList", r -> records(page(s.where("products", r, "modelType", "disciplineCode"), r)
                .stream().map(o -> product(s, o, r.uid())).collect(Collectors.toList())));
        s.on("hyun/product/getProductDisciplineList", r -> {
            List<JsonObject> ofType = s.where("products", r, "productType");
            List<JsonObject> ofGrade = filter(ofType, r, "grade");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject p : ofGrade.isEmpty() ? ofType : ofGrade) {
                String code = str(p, "disciplineCode");
                if (!code.isEmpty() && out.stream().noneMatch(o -> str(o, "discipline").equals(code))) {
                    out.add(obj("discipline", code, "disciplineName", s.name(code)));
                }
            }
            return out;
        });
        s.on("hyun/product/getProductListByIds", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonElement id : array(r.need("productIds"))) {
                JsonObject p = s.find("products", "productId", id.getAsString());
                if (p != null) {
                    out.add(product(s, p, r.uid()));
                }
            }
            return out;
        });
        s.on("hyun/product/getProductLoverList", r -> records(page(s.where("lovers", r, "userId").stream()
                .map(l -> s.find("products", "productId", num(l, "productId"))).filter(p -> p != null)
                .map(p -> product(s, p, r.uid())).collect(Collectors.toList()), r)));
        s.on("hyun/product/saveProductLover", r -> {
            String id = r.need("productId");
            if (s.find("products", "productId", id) == null) {
                s.must("packages", "id", id, "资源");
            }
            s.delete("lovers", o -> str(o, "productId").equals(id) && str(o, "userId").equals(r.need("userId")));
            s.col("lovers").add(obj("userId", r.i("userId"), "productId", toInt(id)));
            return null;
        });
        s.on("hyun/product/deleteProductLover", r -> {
            s.delete("lovers", o -> str(o, "productId").equals(r.need("productId")) && str(o, "userId").equals(r.need("userId")));
            return null;
        });
        s.on("hyun/product/saveProductPraise", r -> {
            JsonObject pkg = s.must("packages", "id", r.need("packageId"), "资源包");
            String uid = r.need("userId");
            // A second like takes the first back: code "1" liked, "0" unliked.
            boolean liked = s.delete("praises", o -> num(o, "packageId") == num(pkg, "id") && str(o, "userId").equals(uid)) == 0;
            if (liked) {
                s.col("praises").add(obj("packageId", num(pkg, "id"), "userId", toInt(uid)));
            }
            pkg.addProperty("praiseNum", num(pkg, "praiseNum") + (liked ? 1 : -1));
            return new Reply(liked ? "1" : "0", liked ? "点赞成功" : "取消成功", null).put("praiseNum", num(pkg, "praiseNum"));
        });
        s.on("hyun/product/getBookList", r -> books(s, r, r.s("productType")));
        s.on("hyun/product/getBookCatalogDetail", r -> catalogs(s, s.must("books", "bookId", r.need("bookId"), "课本"), r));
        s.on("hyun/product/getExerciseListByCatalogId", r -> LearningRoutes.models(LearningRoutes.topics(s, r.need("catalogId"), r.s("modelType"))));
        s.on("hyun/product/getExerciseCorrectingTypeList", r -> s.all("errorTypes"));
        s.on("hyun/product/saveExerciseCorrecting", r -> s.insert("corrections", "id", obj("exerciseId", r.need("exerciseId"),
                "userId", r.uid(), "typeId", r.need("typeId"), "content", r.s("content"), "createTime", now())));

        // ---- product2 ----
        s.on("hyun/product2/getProductIconConfigList", r -> s.where("iconCatalogs", r, "modeType"));
        s.on("hyun/product2/searchProductList", r -> {
            Map<String, JsonObject> editions = new LinkedHashMap<>();
            for (JsonObject p : search(s, r)) {
                JsonObject edition = editions.computeIfAbsent(str(p, "textBook"), k -> obj("textBook", k,
                        "textName", str(p, "textName"), "sourceList", new com.google.gson.JsonArray()));
                edition.getAsJsonArray("sourceList").add(product(s, p, r.uid()));
            }
            return new ArrayList<>(editions.values());
        });
        s.on("hyun/product2/getProductCollectionList", r -> records(page(s.where("collections", r, "userId", "productType").stream()
                .map(c -> item(s, num(c, "id"))).filter(i -> i != null).map(i -> {
                    JsonObject o = i.deepCopy();
                    o.addProperty("markStatus", 1);
                    return o;
                }).collect(Collectors.toList()), r)));
        s.on("hyun/product2/saveProductCollection", r -> {
            if (item(s, r.i("id")) == null) {
                throw fail("资源不存在");
            }
            s.delete("collections", o -> str(o, "id").equals(r.s("id")) && str(o, "userId").equals(r.need("userId")));
            s.col("collections").add(obj("userId", r.i("userId"), "id", r.i("id"), "productType", r.s("productType")));
            return null;
        });
        s.on("hyun/product2/deleteProductCollection", r -> {
            s.delete("collections", o -> str(o, "id").equals(r.need("id")) && str(o, "userId").equals(r.need("userId")));
            return null;
        });
        s.on("hyun/product2/getProductCommentList", r -> {
            List<JsonObject> all = s.where("comments", r, "productId").stream()
                    .sorted(Comparator.comparing((JsonObject o) -> str(o, "createTime")).reversed()).collect(Collectors.toList());
            return obj("records", page(all.stream().filter(o -> num(o, "isFine") != 1).collect(Collectors.toList()), r),
                    "finelList", all.stream().filter(o -> num(o, "isFine") == 1).collect(Collectors.toList()));
        });
        s.on("hyun/product2/saveProductComment", r -> {
            JsonObject u = s.must("users", "userId", r.need("userId"), "用户");
            s.must("products", "productId", r.need("productId"), "资源");
            int star = r.s("starLevel").isEmpty() ? 5 : r.i("starLevel");
            if (star < 1 || star > 5) {
                throw fail("评分应为1到5星");
            }
            return s.insert("comments", "id", obj("productId", r.i("productId"), "userId", num(u, "userId"), "userName", str(u, "userName"),
                    "logoUrl", str(u, "logoUrl"), "comments", r.need("comments"), "starLevel", star, "isFine", 0, "createTime", now()));
        });
        s.on("hyun/product2/deleteProductComment", r -> {
            JsonObject comment = s.must("comments", "id", r.need("id"), "评论");
            String owner = str(comment, "userId");
            if (!owner.equals(r.need("userId")) || !r.s("operatorId").isEmpty() && !owner.equals(r.s("operatorId"))) {
                throw fail("只能删除自己的评论");
            }
            s.delete("comments", o -> o == comment);
            return null;
        });
        s.on("hyun/product2/getOralModelBookList", r -> books(s, r, "oral"));
        s.on("hyun/product2/getOralModelCatalogByBookId", r -> catalogs(s, s.must("books", "id", r.need("bookId"), "课本"), r));
        s.on("hyun/product2/getOralModelInfoList", r -> LearningRoutes.models(LearningRoutes.topics(s, r.need("catalogId"), "evaluation")));

        // ---- poetry ----
        s.on("hyun/poetry/getPoetryHotWordList", r -> records(s.all("poetryHotWords")));
        s.on("hyun/poetry/getPoetryAuthorList", r -> distinct(s.where("poems", r, "poetryType"), o -> pick(o, "author")));
        s.on("hyun/poetry/getPoetryClasstifyList", r -> distinct(s.where("poems", r, "poetryType"), o -> pick(o, "clCode", "clName")));
        s.on("hyun/poetry/getPoetryGradeList", r -> distinct(s.where("poems", r, "poetryType").stream()
                        .sorted(Comparator.comparing((JsonObject o) -> num(o, "grade") * 10 + num(o, "semester"))).collect(Collectors.toList()),
                o -> pick(o, "grade", "gradeName", "semester", "semesterDesc")));
        s.on("hyun/poetry/getProductPoetryList", r -> {
            String text = r.s("content");
            List<JsonObject> list = page(s.where("poems", r, "poetryType", "grade", "semester", "dynasty", "author", "clCode").stream()
                    .filter(o -> text.isEmpty() || (str(o, "poetryTitle") + str(o, "author") + str(o, "content")).contains(text))
                    .map(o -> pick(o, "id", "poetryTitle", "author", "dynasty")).collect(Collectors.toList()), r);
            return orNone(list, records(list));
        });
        s.on("hyun/poetry/getProductPoetryInfo", r -> poem(s.must("poems", "id", r.need("poetryId"), "古诗")));
        s.on("hyun/poetry/saveUserPoetryInfo", r -> {
            JsonObject u = s.must("users", "userId", r.need("userId"), "用户");
            JsonObject poem = s.must("poems", "id", r.need("poetryId"), "古诗");
            JsonObject record = s.insert("userPoetry", "id", obj("userId", num(u, "userId"), "poetryId", num(poem, "id"),
                    "poetryTitle", str(poem, "poetryTitle"), "score", r.i("score"), "duration", r.i("duration"),
                    "poemMp3", r.need("poemMp3"), "detail", r.s("detail"), "createTime", now()));
            record.addProperty("id", str(record, "id"));
            return ok(null).put("code", "P" + str(record, "id")).put("shareUrl", "{server}/hyun/poetry/share?id=" + str(record, "id"))
                    .put("createTime", str(record, "createTime")).put("dayNum", days(s, str(u, "userId")).size());
        });
        s.on("hyun/poetry/share", r -> {
            JsonObject record = s.must("userPoetry", "id", r.need("id"), "背诵记录");
            return new Page(str(record, "poetryTitle"), "得分 " + str(record, "score") + "，快来听听我的背诵吧！");
        });
        s.on("hyun/poetry/saveUserSharePoetryInfo", r -> s.insert("poetryShares", "id", obj("userId", r.need("userId"),
                "poetryId", r.need("poetryId"), "puid", r.s("puid"), "createTime", now())));
        s.on("hyun/poetry/getUserPoetryDayList", r -> days(s, r.need("userId")).stream().map(day -> obj("createTime", day))
                .collect(Collectors.toList()));
        s.on("hyun/poetry/getUserPoetryList", r -> records(page(s.where("userPoetry", r, "userId").stream()
                .sorted(Comparator.comparing((JsonObject o) -> str(o, "createTime")).reversed())
                .map(o -> poetryRecord(s, o)).collect(Collectors.toList()), r)));
        s.on("hyun/poetry/getUserPoetryDetail", r -> poetryRecord(s, s.must("userPoetry", "id", r.need("id"), "背诵记录")));
    }

    /** A ResourceBean: id = productId, with the user's bookshelf, favourite and purchase marks. */
    static JsonObject product(BackendServer s, JsonObject p, String uid) {
        JsonObject o = p.deepCopy();
        int id = num(p, "productId");
        o.addProperty("id", id);
        o.addProperty("markStatus", s.all("lovers").stream().anyMatch(l -> num(l, "productId") == id && str(l, "userId").equals(uid)) ? 1 : 0);
        o.addProperty("purchase", bought(s, uid, id) ? 1 : 0);
        for (JsonObject catalog : objects(o.get("catalogList"))) {
            for (JsonObject item : objects(catalog.get("microList"))) {
                item.addProperty("markStatus", s.all("collections").stream()
                        .anyMatch(c -> num(c, "id") == num(item, "id") && str(c, "userId").equals(uid)) ? 1 : 0);
            }
        }
        return o;
    }

    static boolean bought(BackendServer s, String uid, int productId) {
        return s.all("purchases").stream().anyMatch(o -> str(o, "userId").equals(uid) && num(o, "productId") == productId);
    }

    /** A ResourcePackageBean with its products. */
    private static JsonObject pack(BackendServer s, JsonObject pkg, String uid) {
        JsonObject o = pkg.deepCopy();
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement id : array(str(pkg, "productIds"))) {
            JsonObject p = s.find("products", "productId", id.getAsString());
            if (p != null) {
                list.add(product(s, p, uid));
            }
        }
        o.add("productList", tree(list));
        o.addProperty("productNum", list.size());
        o.addProperty("purchase", bought(s, uid, num(pkg, "id")) ? 1 : 0);
        o.addProperty("isMark", s.all("lovers").stream().anyMatch(l -> num(l, "productId") == num(pkg, "id") && str(l, "userId").equals(uid)) ? 1 : 0);
        return o;
    }

    /** Packages by source type, discipline, grade, textbook, and keyword (a category tag or a word of the name). */
    private static List<JsonObject> packages(BackendServer s, Req r) {
        String keyword = r.s("keyword");
        return s.where("packages", r, "sourceType", "disciplineCode", "grade", "textBook").stream()
                .filter(o -> keyword.isEmpty() || str(o, "tag").equals(keyword) || str(o, "productName").contains(keyword))
                .collect(Collectors.toList());
    }

    /** Products by type ("product" = any), grade, discipline, textbook, source type, fine flag and keyword. */
    private static List<JsonObject> search(BackendServer s, Req r) {
        String type = r.s("productType").equals("product") ? "" : r.s("productType");
        String keyword = r.s("keyword");
        return s.where("products", r, "grade", "disciplineCode", "textBook", "sourceType").stream()
                .filter(o -> type.isEmpty() || str(o, "productType").equals(type))
                .filter(o -> !r.s("isFine").equals("1") || num(o, "isFine") == 1)
                .filter(o -> keyword.isEmpty() || (str(o, "productName") + str(o, "productDesc")).contains(keyword))
                .sorted(Comparator.comparing((JsonObject o) -> str(o, "createTime")).reversed())
                .collect(Collectors.toList());
    }

    /**
     * Exercise books for a use (productType); the grade narrows only where it leaves some. The
     * book choosers show a book's name as catalogName.
     */
    private static List<JsonObject> books(BackendServer s, Req r, String type) {
        List<JsonObject> list = s.where("books", r, "disciplineCode").stream()
                .filter(b -> type.isEmpty() || b.getAsJsonArray("types").contains(new com.google.gson.JsonPrimitive(type)))
                .collect(Collectors.toList());
        List<JsonObject> ofGrade = filter(list, r, "grade");
        return (ofGrade.isEmpty() ? list : ofGrade).stream().map(b -> {
            JsonObject o = b.deepCopy();
            o.remove("catalogList");
            o.remove("types");
            o.addProperty("catalogName", str(b, "productName"));
            return o;
        }).collect(Collectors.toList());
    }

    /** A book's units and lessons, with each lesson's exercise count and the user's best star. */
    private static List<JsonObject> catalogs(BackendServer s, JsonObject book, Req r) {
        List<JsonObject> units = objects(book.get("catalogList").deepCopy());
        for (JsonObject unit : units) {
            int unitCount = 0;
            int unitStar = 0;
            for (JsonObject lesson : objects(unit.get("microList"))) {
                int count = LearningRoutes.topics(s, str(lesson, "id"), r.s("modelType")).size();
                int star = s.all("selfTests").stream().filter(t -> num(t, "objectId") == num(lesson, "id") && str(t, "userId").equals(r.uid())
                        && num(t, "status") == 1).mapToInt(t -> num(t, "star")).max().orElse(0);
                lesson.addProperty("statNum", count);
                lesson.addProperty("star", star);
                lesson.addProperty("topicSelectNum", 0);
                unitCount += count;
                unitStar = Math.max(unitStar, star);
            }
            unit.addProperty("statNum", unitCount);
            unit.addProperty("star", unitStar);
        }
        return units;
    }

    /** A lesson item (video, track, note) of any product's catalog, by its id. */
    private static JsonObject item(BackendServer s, int id) {
        for (JsonObject p : s.all("products")) {
            for (JsonObject catalog : objects(p.get("catalogList"))) {
                for (JsonObject item : objects(catalog.get("microList"))) {
                    if (num(item, "id") == id) {
                        return item;
                    }
                }
            }
        }
        return null;
    }

    private static List<JsonObject> distinct(List<JsonObject> list, Function<JsonObject, JsonObject> key) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : list) {
            JsonObject k = key.apply(o);
            if (!out.contains(k)) {
                out.add(k);
            }
        }
        return out;
    }

    private static JsonObject poem(JsonObject poem) {
        return pick(poem, "id", "poetryTitle", "author", "dynasty", "content", "translation", "analysis", "audioUrl");
    }

    private static JsonObject poetryRecord(BackendServer s, JsonObject record) {
        JsonObject o = record.deepCopy();
        JsonObject poem = s.find("poems", "id", num(record, "poetryId"));
        o.add("poemInfo", poem == null ? null : poem(poem));
        return o;
    }

    /** The days a user recited on, as yyyy-MM-dd. */
    private static List<String> days(BackendServer s, String uid) {
        return s.all("userPoetry").stream().filter(o -> str(o, "userId").equals(uid))
                .map(o -> str(o, "createTime").substring(0, 10)).distinct().sorted().collect(Collectors.toList());
    }
}
