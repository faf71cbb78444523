/* Stand-in for the PDF viewer library's load listener (see PDFView). */
package com.github.pdfviewer.listener;

public interface OnLoadCompleteListener {
    void loadComplete(int nbPages);
}
