package storage.document.tree;

import android.content.Context;
import android.net.Uri;

import androidx.documentfile.provider.DocumentFile;

/**
 * Handle on the root of a document tree the user granted through the Storage Access Framework.
 * getUri gives the document URI of that root, the form kept to reopen the tree later.
 */
public class DocumentFileHelper {

    private final DocumentFile documentFile;

    private DocumentFileHelper(DocumentFile documentFile) {
        this.documentFile = documentFile;
    }

    /**
     * Returns null when the platform has no document trees.
     */
    public static DocumentFileHelper fromTreeUri(Context context, Uri treeUri) {
        DocumentFile documentFile = DocumentFile.fromTreeUri(context, treeUri);
        if (documentFile == null) {
            return null;
        }
        return new DocumentFileHelper(documentFile);
    }

    public Uri getUri() {
        return documentFile.getUri();
    }
}
