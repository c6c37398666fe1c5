// Stand-in for the ExternalStorage library class (externalstorage, the app's modified version): a picked folder through the Storage Access Framework.
package com.lanravo.sound.alzuokry;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.UriPermission;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.streams.File;

import java.io.FileNotFoundException;

/**
 * The picked tree URI is kept in DirInternal/PersistantUri. Files are documents of that tree; each
 * _externalfile keeps its document Uri in Native. Raises <eventName>_ExternalFolderAvailable.
 */
public class externalstorage extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    public static class _externalfile {
        public boolean IsInitialized;
        public String Name;
        public long Length;
        public long LastModified;
        public boolean IsFolder;
        /** The document Uri (android.net.Uri). */
        public Object Native;

        public void Initialize() {
            IsInitialized = true;
            Name = "";
            Length = 0;
            LastModified = 0;
            IsFolder = false;
            Native = null;
        }

        @Override
        public String toString() {
            return BA.TypeToString(this, false);
        }
    }

    private static final String URI_FILE = "PersistantUri";
    private static final String[] COLUMNS = {Document.COLUMN_DOCUMENT_ID, Document.COLUMN_DISPLAY_NAME,
            Document.COLUMN_SIZE, Document.COLUMN_LAST_MODIFIED, Document.COLUMN_MIME_TYPE};
    public _externalfile _root;
    private Object callback;
    private String eventName;

    public String _initialize(BA ba, Object callback, String eventName) {
        this.ba = new BA(ba, this, null, "com.lanravo.sound.alzuokry.externalstorage");
        this.callback = callback;
        this.eventName = eventName;
        _root = new _externalfile();
        return "";
    }

    private static ContentResolver resolver() {
        return BA.applicationContext.getContentResolver();
    }

    /** The saved tree URI, or null. */
    private static String savedUri() throws Exception {
        if (!File.Exists(File.getDirInternal(), URI_FILE))
            return null;
        String s = File.ReadString(File.getDirInternal(), URI_FILE).trim();
        return s.isEmpty() ? null : s;
    }

    /**
     * True when a saved folder is still usable (a persisted permission, or readable). Without
     * usePreviouslySelected the folder picker starts and the result is false.
     */
    public boolean _selectdir(boolean usePreviouslySelected) throws Exception {
        if (!usePreviouslySelected) {
            _selectdirintent();
            return false;
        }
        String s = savedUri();
        if (s == null)
            return false;
        Uri tree = Uri.parse(s);
        for (UriPermission p : resolver().getPersistedUriPermissions())
            if (p.getUri().equals(tree) && p.isReadPermission())
                return true;
        try {
            return document(tree, rootDocumentUri(tree)).IsInitialized;
        } catch (SecurityException | IllegalArgumentException e) {
            return false;
        }
    }

    /** Starts the system folder picker; a picked folder is kept, becomes the root and raises ExternalFolderAvailable. */
    public String _selectdirintent() {
        Intent in = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
        in.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION);
        b4xpages._getmanager(ba).startActivityForResult(in, (resultCode, data) -> {
            if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null)
                return;
            Uri tree = data.getData();
            resolver().takePersistableUriPermission(tree,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            File.WriteString(File.getDirInternal(), URI_FILE, tree.toString());
            _root = rootOf(tree);
            Common.CallSubDelayed(ba, callback, eventName + "_ExternalFolderAvailable");
        });
        return "";
    }

    /** Sets the root from the saved folder (Name "null" when none) and raises ExternalFolderAvailable. */
    public String _setpickeddir2() throws Exception {
        String s = savedUri();
        if (s == null) {
            _root = new _externalfile();
            _root.Initialize();
            _root.Name = "null";
        } else {
            _root = rootOf(Uri.parse(s));
        }
        Common.CallSubDelayed(ba, callback, eventName + "_ExternalFolderAvailable");
        return "";
    }

    private static Uri rootDocumentUri(Uri tree) {
        return DocumentsContract.buildDocumentUriUsingTree(tree, DocumentsContract.getTreeDocumentId(tree));
    }

    private static _externalfile rootOf(Uri tree) {
        _externalfile f = document(tree, rootDocumentUri(tree));
        if (!f.IsInitialized) {
            f.Initialize();
            f.Name = "null";
        }
        return f;
    }

    /** The document's details; IsInitialized is false when the provider has no such document. */
    private static _externalfile document(Uri tree, Uri doc) {
        try (Cursor c = resolver().query(doc, COLUMNS, null, null)) {
            if (c != null && c.moveToFirst())
                return fromCursor(tree, c);
        }
        return new _externalfile();
    }

    private static _externalfile fromCursor(Uri tree, Cursor c) {
        _externalfile f = new _externalfile();
        f.Initialize();
        f.Native = DocumentsContract.buildDocumentUriUsingTree(tree, c.getString(c.getColumnIndexOrThrow(Document.COLUMN_DOCUMENT_ID)));
        f.Name = c.getString(c.getColumnIndexOrThrow(Document.COLUMN_DISPLAY_NAME));
        int i = c.getColumnIndex(Document.COLUMN_SIZE);
        f.Length = i < 0 || c.isNull(i) ? 0 : c.getLong(i);
        i = c.getColumnIndex(Document.COLUMN_LAST_MODIFIED);
        f.LastModified = i < 0 || c.isNull(i) ? 0 : c.getLong(i);
        i = c.getColumnIndex(Document.COLUMN_MIME_TYPE);
        f.IsFolder = i >= 0 && Document.MIME_TYPE_DIR.equals(c.getString(i));
        return f;
    }

    private static Uri uriOf(_externalfile f) throws FileNotFoundException {
        if (f == null || !f.IsInitialized || f.Native == null)
            throw new FileNotFoundException("The external file or folder does not exist");
        return (Uri) f.Native;
    }

    /** Calls the action for each child document of the folder. */
    private static void children(_externalfile folder, java.util.function.Predicate<_externalfile> action)
            throws FileNotFoundException {
        Uri parent = uriOf(folder);
        Uri uri = DocumentsContract.buildChildDocumentsUriUsingTree(parent, DocumentsContract.getDocumentId(parent));
        try (Cursor c = resolver().query(uri, COLUMNS, null, null)) {
            if (c == null)
                throw new FileNotFoundException("Cannot list " + parent);
            while (c.moveToNext())
                if (!action.test(fromCursor(parent, c)))
                    return;
        }
    }

    /** The child with this name; IsInitialized is false when there is none (also under a missing parent). */
    public _externalfile _findfile(_externalfile parent, String name) throws Exception {
        _externalfile[] found = {new _externalfile()};
        if (parent == null || !parent.IsInitialized || parent.Native == null)
            return found[0];
        children(parent, f -> {
            if (!name.equals(f.Name))
                return true;
            found[0] = f;
            return false;
        });
        return found[0];
    }

    public _externalfile _findfileorcreate(_externalfile parent, String name) throws Exception {
        _externalfile f = _findfile(parent, name);
        return f.IsInitialized ? f : create(parent, name, "application/octet-stream");
    }

    public _externalfile _finddirorcreate(_externalfile parent, String name) throws Exception {
        _externalfile f = _findfile(parent, name);
        return f.IsInitialized ? f : create(parent, name, Document.MIME_TYPE_DIR);
    }

    private static _externalfile create(_externalfile parent, String name, String mime) throws Exception {
        Uri p = uriOf(parent);
        Uri doc = DocumentsContract.createDocument(resolver(), p, mime, name);
        if (doc == null)
            throw new FileNotFoundException("Cannot create " + name);
        _externalfile f = document(p, doc);
        if (!f.IsInitialized)
            throw new FileNotFoundException("Created " + name + " but cannot read it back");
        return f;
    }

    /** The files and folders in the folder (a List of _externalfile). */
    public List _listfiles(_externalfile folder) throws Exception {
        List list = new List();
        list.Initialize();
        children(folder, f -> {
            list.Add(f);
            return true;
        });
        return list;
    }

    public File.InputStreamWrapper _openinputstream(_externalfile f) throws Exception {
        File.InputStreamWrapper w = new File.InputStreamWrapper();
        w.setObject(resolver().openInputStream(uriOf(f)));
        return w;
    }

    /** Opens the file for writing; its old content is dropped. */
    public File.OutputStreamWrapper _openoutputstream(_externalfile f) throws Exception {
        File.OutputStreamWrapper w = new File.OutputStreamWrapper();
        w.setObject(resolver().openOutputStream(uriOf(f), "wt"));
        return w;
    }

    @Override
    public Object callSub(String sub, Object sender, Object[] args) throws Exception {
        // Unlike the other stub classes and compiled B4A classes, this one does not store the
        // sender before answering SubNotFound.
        return BA.SubDelegator.SubNotFound;
    }
}
