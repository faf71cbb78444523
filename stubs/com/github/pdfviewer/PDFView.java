/*
 * Stand-in for the PDF viewer library's PDFView (no registry serves it). It is not a renderer: it
 * reads the document from its file, asset or stream, counts its pages and reports it loaded to the
 * OnLoadCompleteListener. It draws nothing.
 */
package com.github.pdfviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.github.pdfviewer.listener.OnLoadCompleteListener;
import com.github.pdfviewer.scroll.ScrollHandle;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends View {
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?!s)");
    private int pageCount;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromFile(File file) {
        return new Configurator(() -> new FileInputStream(file));
    }

    public Configurator fromAsset(String assetName) {
        return new Configurator(() -> getContext().getAssets().open(assetName));
    }

    public Configurator fromStream(InputStream stream) {
        return new Configurator(() -> stream);
    }

    public int getPageCount() {
        return pageCount;
    }

    interface Source {
        InputStream open() throws IOException;
    }

    public class Configurator {
        private final Source source;
        private OnLoadCompleteListener onLoad;

        Configurator(Source source) {
            this.source = source;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            onLoad = listener;
            return this;
        }

        /**
         * This stub drops the handle; the library keeps it to show a scroll indicator beside the
         * pages.
         */
        public Configurator scrollHandle(ScrollHandle handle) {
            return this;
        }

        /** Reads the whole document; only a readable PDF with pages is reported loaded. */
        public void load() {
            // This stub reads and counts synchronously on the caller's thread, whereas the library
            // decodes in the background and calls onLoad later.
            try (InputStream in = source.open()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                in.transferTo(bytes);
                String text = new String(bytes.toByteArray(), StandardCharsets.ISO_8859_1);
                int pages = 0;
                for (Matcher m = PAGE.matcher(text); m.find(); ) {
                    pages++;
                }
                if (!text.startsWith("%PDF") || pages == 0) {
                    throw new IOException("not a PDF document");
                }
                pageCount = pages;
                if (onLoad != null) {
                    onLoad.loadComplete(pages);
                }
            } catch (IOException | RuntimeException e) {
                Log.e("PDFView", "load failed", e);
            }
        }
    }
}
