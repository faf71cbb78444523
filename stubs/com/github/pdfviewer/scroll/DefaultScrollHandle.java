/* Stand-in for the PDF viewer library's default scroll handle (see PDFView); it draws nothing. */
package com.github.pdfviewer.scroll;

import android.content.Context;

public class DefaultScrollHandle implements ScrollHandle {
    public DefaultScrollHandle(Context context) {
    }
}
