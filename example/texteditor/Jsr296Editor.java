package texteditor;

import com.jidesoft.app.framework.DesktopApplication;
import com.jidesoft.app.framework.jsr296.AppFrameworkApplication;

/**
 * The text editor launched through the JSR-296 bridge ({@code TextEditor jsr296}).
 */
public class Jsr296Editor extends AppFrameworkApplication {
    /**
     * The JSR-296 bridge calls this, and the editor it returns always has the default style.
     */
    protected DesktopApplication createJDAFApplication(String title) {
        return new TextEditor(title, TextEditor.DEFAULT_APPLICATION_STYLE);
    }
}
