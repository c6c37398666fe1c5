// Stand-in for the FileProvider library class (fileprovider): a shared folder and content URIs for its files.
package com.lanravo.sound.alzuokry;

import android.content.Context;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.streams.File;

/**
 * Files copied into _sharedfolder (DirInternal/shared) are offered as content://<package>.provider/shared/<name>,
 * served by androidx.core's FileProvider that the manifest declares (paths in res/xml/shared_paths.xml).
 * androidx.core reaches only the host's class path (the build serves it to the tests), so it is called by name.
 */
public class fileprovider extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    public String _sharedfolder = "";

    public String _initialize(BA ba) throws Exception {
        this.ba = new BA(ba, this, null, "com.lanravo.sound.alzuokry.fileprovider");
        java.io.File dir = new java.io.File(File.getDirInternal(), "shared");
        if (!dir.isDirectory() && !dir.mkdirs())
            throw new java.io.IOException("Cannot create " + dir);
        _sharedfolder = dir.getAbsolutePath();
        return "";
    }

    /** The content Uri of a file in the shared folder. */
    public Object _getfileuri(String fileName) throws Exception {
        Context ctx = BA.applicationContext;
        return Class.forName("androidx.core.content.FileProvider")
                .getMethod("getUriForFile", Context.class, String.class, java.io.File.class)
                .invoke(null, ctx, ctx.getPackageName() + ".provider", new java.io.File(_sharedfolder, fileName));
    }

    @Override
    public Object callSub(String sub, Object sender, Object[] args) throws Exception {
        return BA.SubDelegator.SubNotFound;
    }
}
