// Stand-in for a printer device, which this machine lacks: it offers one print service that writes
// PostScript to a file, so that printing yields real pages. Registered in
// META-INF/services/javax.print.PrintServiceLookup.
package printer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import javax.print.DocFlavor;
import javax.print.MultiDocPrintService;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.StreamPrintServiceFactory;
import javax.print.attribute.AttributeSet;

/**
 * Offers one print service: Java's own PostScript stream print service, writing to the file named
 * by the system property {@value #FILE_PROPERTY} (default "printer.ps" in java.io.tmpdir). Each
 * look-up gives a fresh service, so each print job replaces the file.
 */
public class FilePrintServiceLookup extends PrintServiceLookup {
    /**
     * The system property naming the file the printer writes.
     */
    public static final String FILE_PROPERTY = "stubs.printer.file";

    private static final String POSTSCRIPT = "application/postscript";

    /**
     * Returns the file the printer writes.
     *
     * @return the file
     */
    public static File getFile() {
        return new File(System.getProperty(FILE_PROPERTY, new File(System.getProperty("java.io.tmpdir"), "printer.ps").getPath()));
    }

    public PrintService getDefaultPrintService() {
        StreamPrintServiceFactory[] factories = StreamPrintServiceFactory.lookupStreamPrintServiceFactories(null, POSTSCRIPT);
        return factories.length == 0 ? null : factories[0].getPrintService(new FileStream(getFile()));
    }

    public PrintService[] getPrintServices() {
        PrintService service = getDefaultPrintService();
        return service == null ? new PrintService[0] : new PrintService[]{service};
    }

    public PrintService[] getPrintServices(DocFlavor flavor, AttributeSet attributes) {
        PrintService service = getDefaultPrintService();
        if (service == null || (flavor != null && !service.isDocFlavorSupported(flavor))
                || (attributes != null && service.getUnsupportedAttributes(flavor, attributes) != null)) {
            return new PrintService[0];
        }
        return new PrintService[]{service};
    }

    public MultiDocPrintService[] getMultiDocPrintServices(DocFlavor[] flavors, AttributeSet attributes) {
        // Always empty, so no multi-document print job finds this printer.
        return new MultiDocPrintService[0];
    }

    /**
     * Keeps what is printed and writes all of it to the file at each flush, as the print job
     * flushes but does not close its stream.
     */
    private static class FileStream extends ByteArrayOutputStream {
        private final File file;

        FileStream(File file) {
            this.file = file;
        }

        public synchronized void flush() throws IOException {
            if (size() > 0) {
                Files.write(file.toPath(), toByteArray());
            }
        }

        public void close() throws IOException {
            flush();
        }
    }
}
