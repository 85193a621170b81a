/*
 * Stand-in for TakePhoto's InvokeListener (com.jph.takephoto.permission): asked before every
 * TakePhoto call whether its permissions allow it to run now.
 */
package com.jph.takephoto.permission;

import com.jph.takephoto.model.InvokeParam;

public interface InvokeListener {

    PermissionManager.TPermissionType invoke(InvokeParam invokeParam);
}
