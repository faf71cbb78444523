/* Stand-in for the PDF viewer library's scroll handle type (see PDFView); it draws nothing. */
package com.github.pdfviewer.scroll;

public interface ScrollHandle {
}
