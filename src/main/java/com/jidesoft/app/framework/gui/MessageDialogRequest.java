package com.jidesoft.app.framework.gui;

import com.jidesoft.app.framework.DesktopApplication;
import com.jidesoft.app.framework.JDAFConstants;
import com.jidesoft.app.framework.Resources;
import com.jidesoft.utils.SystemInfo;

import java.text.BreakIterator;

import javax.swing.Icon;
import javax.swing.UIManager;

/**
 * A dialog request for a message, an optional subtitle and an icon chosen by message style. Its ID
 * becomes "message" when the buttons are a single option and "confirm" otherwise, unless a
 * resource namespace replaces it.
 */
public class MessageDialogRequest extends DialogRequest
						 implements JDAFConstants
{
	/* ***************************
	 * STANDARD MESSAGE STYLES
	 *************************** */
	public static final int PLAIN_STYLE =			-1;
	/**
	 * Styles 0 to 3 get an option pane icon; PLAIN_STYLE and any other value get none.
	 */
	public static final int ERROR_STYLE = 			0;
	public static final int INFORMATION_STYLE = 	1;
	public static final int WARNING_STYLE =			2;
	public static final int QUESTION_STYLE = 		3;

	/** The message style of the dialog. */
	private int messageStyle = INFORMATION_STYLE;
	/** The message of the dialog. */
	private String message;
	/** The icon */
	private Icon icon;
	/** A subtitle of the message */
	private String subtitle;
	private int preferredMessageWidth;

	public MessageDialogRequest(int id, String title, String message, String subtitle, DialogOptions options,
								Icon icon) {
		super(id, title, options);
		setTitle(title);
		this.message = message;
		this.subtitle = subtitle;
		this.icon = icon;

		preferredMessageWidth = -1;

		// With options, a single button selects the "message" ID, and any other count, zero
		// included, selects "confirm". Null options leave the ID untouched here. The constructors
		// that pass null call setButtons themselves afterwards.
		int updateCode = -1;
		if (options != null) {
			int size = options.size();
			if (size == 1) {
				updateCode = -1;
			}
			else {
				updateCode = 1;
			}
			updateID(updateCode);
		}
	}

	public MessageDialogRequest(int id, String title, String message, String subtitle, DialogOptions options,
								int messageStyle) {
		// This chain goes through the Icon constructor, so messageStyle holds INFORMATION_STYLE
		// until the next line sets it.
		this(id, title, message, subtitle, options, messageTypeToIcon(messageStyle));
		this.messageStyle = messageStyle;
		// Only this constructor fills a missing title from the style.
		if (title == null) {
			setTitle(messageTypeToString(messageStyle));
		}
	}

    public MessageDialogRequest(String title, String message, String subtitle, DialogOptions options, int messageStyle) {
        this(0, title, message, subtitle, options, messageTypeToIcon(messageStyle));
        this.messageStyle = messageStyle;
    }

    public MessageDialogRequest(String title, String message, String subtitle, DialogOptions options, Icon icon) {
        this(0, title, message, subtitle, options, icon);
    }

    public MessageDialogRequest(String message, String subtitle, DialogOptions options, int messageStyle) {
        this(0, null, message, subtitle, options, messageTypeToIcon(messageStyle));
		this.messageStyle = messageStyle;
    }

	public MessageDialogRequest(String message, DialogOptions options, int messageStyle) {
        this(0, null, message, null, options, messageTypeToIcon(messageStyle));
		this.messageStyle = messageStyle;
    }

	public MessageDialogRequest(String message, String subtitle, int displayType, int messageStyle) {
		this(0, null, message, subtitle, null, messageTypeToIcon(messageStyle));
		this.messageStyle = messageStyle;
		// setButtons already derives the ID from the button count. updateID then replaces it using
		// displayType, so -1 gives "message" and any other value gives "confirm".
		setButtons(DialogOptions.createStandardDialogButtons(displayType));
		updateID(displayType);
	}

	public MessageDialogRequest(String message, String subtitle, int displayType) {
		this(0, null, message, subtitle, null, messageTypeToIcon(INFORMATION_STYLE));
		setButtons(DialogOptions.createStandardDialogButtons(displayType));
		updateID(displayType);
	}

	/**
	 * Creates a dialog whose content is taken from the provided resources.
	 */
	public MessageDialogRequest(Class resourceClass, String resourceNamespace, int displayType) {
		this(0, null, (String)null, (String)null, null, messageTypeToIcon(INFORMATION_STYLE));
		setButtons(DialogOptions.createStandardDialogButtons(displayType));
		// The namespace replaces the ID that setButtons just set, so it must come after
		// setButtons.
		setID(resourceNamespace);
		setResourceRoot(resourceClass);
	}

	public MessageDialogRequest(int id, Class resourceClass, String resourceNamespace, int displayType) {
		this(id, null, (String)null, (String)null, null, messageTypeToIcon(INFORMATION_STYLE));
		setButtons(DialogOptions.createStandardDialogButtons(displayType));
		setID(resourceNamespace);
		setResourceRoot(resourceClass);
	}

	/**
	 * Creates a dialog for the simple message with the standard buttons of the display type.
	 */
	public MessageDialogRequest(String message, int displayType, int messageStyle) {
		this(0, null, message, null, null, messageTypeToIcon(messageStyle));
		this.messageStyle = messageStyle;
		setButtons(DialogOptions.createStandardDialogButtons(displayType));
		updateID(displayType);
	}

	/**
	 * Creates a dialog for the simple message with the standard buttons of the display type.
	 */
	public MessageDialogRequest(int id, String message, int displayType, int messageStyle) {
		this(id, null, message, null, null, messageTypeToIcon(messageStyle));
		this.messageStyle = messageStyle;
		setButtons(DialogOptions.createStandardDialogButtons(displayType));
		updateID(displayType);
	}

	/**
	 * Creates a dialog based on the provided resources.
	 */
	public MessageDialogRequest(Class resourceClass, String resourceNamespace, int displayType, int messageStyle) {
		this(0, null, (String)null, (String)null, DialogOptions.createStandardDialogButtons(displayType),
			 messageTypeToIcon(messageStyle));
		this.messageStyle = messageStyle;
		// The namespace replaces the ID chosen from the options in the constructor.
		setID(resourceNamespace);
		setResourceRoot(resourceClass);
	}

	public MessageDialogRequest(int id, Class resourceClass, String resourceNamespace, int displayType, int messageStyle) {
		this(id, null, (String)null, (String)null, DialogOptions.createStandardDialogButtons(displayType),
			 messageTypeToIcon(messageStyle));
		this.messageStyle = messageStyle;
		setID(resourceNamespace);
		setResourceRoot(resourceClass);
	}

	/**
	 * Only -1 maps to "message"; every other code maps to "confirm". Callers pass a button-count
	 * code or a display type here, and the PLAIN_STYLE label works because it equals -1.
	 */
	private void updateID(int code) {
		switch(code) {
			case MessageDialogRequest.PLAIN_STYLE:
				setID("message");
				return;

			default:
				setID("confirm");
				return;
		}
	}

	@Override
	public void setButtons(DialogOptions options) {
		// options must be non-null, since its size is read after the superclass stores it. The ID
		// is then recomputed from the count.
		super.setButtons(options);
		int size = options.size();
		int code = -1;
		if (size == 1) {
			code = -1;
		}
		else {
			code = 1;
		}
		updateID(code);
	}

	public int getMessageStyle() {
		return messageStyle;
	}

	public void setMessageStyle(int messageStyle) {
		this.messageStyle = messageStyle;
	}

	public Icon getIcon() {
		return this.icon;
	}

	public void setIcon(Icon icon) {
		this.icon = icon;
	}

	public String getMessage() {
		return this.message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getSubtitle() {
		return this.subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	/**
	 * Gets the DEFAULT title for the message dialog.
	 */
	@Override
	public String getDefaultTitle() {
		return messageTypeToString(getMessageStyle());
	}

	/**
	 * Returns the state of the global retainsPeriodHint.
	 * @see MessageDialogRequest#getSubtitledMessage
	 */
	public boolean getRetainsPeriodHint() {
		// Read on every call; getClass() lets a subclass pass its own class.
		return Resources.getBoolean(getClass(), "MessageDialogRequest.retainsPeriod", "resources");
	}

	/**
	 * Returns the full message and subtitle. Unless the message already ends
	 * with the sentence terminator from the resources, the terminator is placed
	 * between the message and the subtitle.
	 * @return The message followed by the subtitle. If there is no subtitle,
	 * then it merely returns the message.
	 */
	public String getFullMessage() {
		// The subtitle is assigned here only to test for null and is overwritten by the terminator
		// before use. When a subtitle is set, message must be non-null.
		String sentenceTerminator = subtitle;
		if (sentenceTerminator != null) {
			sentenceTerminator = Resources.getString(DesktopApplication.class, "MessageDialogRequest.sentenceTerminator", "resources", null);

			// no terminator is inserted if there is none or the message already ends with it
			boolean subtitleError = sentenceTerminator.equals("");
			// The check ignores trailing whitespace, but the untrimmed message is what gets
			// joined.
			boolean messageError  = message.trim().endsWith(sentenceTerminator);
			if (subtitleError || messageError) {
				// With terminator ".", message "Done." and subtitle "Close now?" give "Done. Close
				// now?".
				StringBuffer sbfr = new StringBuffer(message);
				sbfr.append(" ");
				sbfr.append(subtitle);
				return sbfr.toString();
			}
		}
		else {
			return message;
		}
		// With terminator ".", message "File saved" and subtitle "Close now?" give "File saved.
		// Close now?".
		StringBuffer sbuf = new StringBuffer(message);
		sbuf.append(sentenceTerminator);
		sbuf.append(" ");
		sbuf.append(subtitle);
		return sbuf.toString();
	}

	/**
	 * Splits a full message into a subtitle and a message. The first sentence
	 * is taken to be the subtitle, without its final "?" or "." unless the
	 * retainsPeriodHint is set. If there is no sentence break, the default
	 * subtitle (or an empty string) and the full message are returned.
	 * @param defaultSubtitle The default subtitle
	 * @param fullMessage the full message. Non null param.
	 * @param messageStyle Currently ignored.
	 * @return The subtitle and message as described above.
	 */
	public String[] getSubtitledMessage(String defaultSubtitle, String fullMessage, int messageStyle) {
		String subtitle, message;
		// Uses the default locale's sentence rules.
		BreakIterator sentenceIterator = BreakIterator.getSentenceInstance();
		sentenceIterator.setText(fullMessage);
		int end = sentenceIterator.next();
		// For any non-empty text the first next() returns at least the text's end, so this branch
		// runs only for an empty message.
		if (end == BreakIterator.DONE) {
			if (defaultSubtitle != null) {
				return new String[] {defaultSubtitle, fullMessage};
			}
			return new String[] {"", fullMessage};
		}

		// The sentence boundary keeps trailing spaces: "Save changes? The file was edited." gives
		// "Save changes? " here.
		subtitle = fullMessage.substring(0, end);

		// A "?" anywhere in the first sentence is preferred over a ".". The sentence is cut at the
		// last one, dropping it and anything after it, such as trailing spaces. The example above
		// becomes "Save changes", or "Save changes?" with the hint.
		int periodPosition = subtitle.lastIndexOf("?");
		String periodUsed = "?";
		if (periodPosition == -1) {
			periodPosition = subtitle.lastIndexOf(".");
			periodUsed = ".";
		}

		if (periodPosition != -1) {
			subtitle = subtitle.substring(0, periodPosition);
			if (getRetainsPeriodHint()) {
				subtitle += periodUsed;
			}
		}

		// The remaining sentences are joined unchanged, giving the text after the first sentence,
		// here "The file was edited.". A single sentence leaves the message empty.
		int newStart = end;
		end = sentenceIterator.next();
		StringBuffer messageBuffer = new StringBuffer();
		while (end != BreakIterator.DONE) {
			messageBuffer.append(fullMessage.substring(newStart, end));
			newStart = end;
			end = sentenceIterator.next();
		}
		message = messageBuffer.toString();
		return new String[] {subtitle, message};
	}

    /**
     * Converts the message style into a string.
     * @param messageStyle The message style.
     */
    public static String messageTypeToString(int messageStyle) {
        // Only error and warning have their own titles; plain, information, question and unknown
        // styles share the message title.
        switch(messageStyle) {
            case ERROR_STYLE:
                return Resources.getString(
						MessageDialogRequest.class, "MessageDialogRequest.errorTitle", "resources", null);
            case WARNING_STYLE:
                return Resources.getString(
						MessageDialogRequest.class, "MessageDialogRequest.warningTitle", "resources", null);
            case PLAIN_STYLE:
            case INFORMATION_STYLE:
            case QUESTION_STYLE:
            default:
                return Resources.getString(
						MessageDialogRequest.class, "MessageDialogRequest.messageTitle", "resources", null);
        }
    }

    /**
     * The look-and-feel icon is read when this is called and then stored by the request, so a
     * later look-and-feel change does not update it.
     */
    protected static Icon messageTypeToIcon(int messageStyle) {
    	switch (messageStyle) {
    		case ERROR_STYLE:
    			return UIManager.getIcon("OptionPane.errorIcon");
    		case INFORMATION_STYLE:
                return UIManager.getIcon("OptionPane.informationIcon");
    		case QUESTION_STYLE:
                return UIManager.getIcon("OptionPane.questionIcon");
    		case WARNING_STYLE:
				return UIManager.getIcon("OptionPane.warningIcon");
			case PLAIN_STYLE:
			default:
				return null;
    	}
    }

	public int getPreferredMessageWidth() {
		return preferredMessageWidth;
	}

	public void setPreferredMessageWidth(int preferredMessageWidth) {
		this.preferredMessageWidth = preferredMessageWidth;
	}

/**
 * Displays a message dialog from the provided message with message-only buttons.
 * @param application The application
 * @param message The provided message
 */
    public static void showMessageDialog(GUIApplication application, String message) {
        // On Mac OS X the plain style is used, which carries no icon; elsewhere the information
        // icon is shown.
        showDialog(application, new MessageDialogRequest(message, DialogOptions.createStandardDialogButtons(ApplicationDialogsUI.OK_DIALOG), SystemInfo.isMacOSX() ? PLAIN_STYLE : INFORMATION_STYLE));
    }

/**
 * Displays a message dialog from the provided message, and the message style of the dialog (ERROR_STYLE, INFORMATION_STYLE, WARNING_STYLE, QUESTION_STYLE)
* @param message The message.
 * @param messageStyle The message style options (MessageDialogRequest.ERROR_STYLE, MessageDialogRequest.INFORMATION_STYLE, MessageDialogRequest.WARNING_STYLE)
 */
    public static void showMessageDialog(GUIApplication application, String message, int messageStyle) {
		showDialog(application, new MessageDialogRequest(message, DialogOptions.createStandardDialogButtons(ApplicationDialogsUI.OK_DIALOG), messageStyle));
    }
	public static void showMessageDialog(GUIApplication application, Class resourceClass, String resourceNamespace,  int messageStyle) {
		showDialog(application, new MessageDialogRequest(resourceClass, resourceNamespace, ApplicationDialogsUI.OK_DIALOG, messageStyle));
	}
	public static void showMessageDialog(GUIApplication application, String message, String title, int messageStyle) {
		showDialog(application, new MessageDialogRequest(title, message, null, DialogOptions.createStandardDialogButtons(ApplicationDialogsUI.OK_DIALOG), messageStyle));
	}
	public static void showMessageDialog(GUIApplication application, String message, String title, int messageStyle, Icon icon) {
		MessageDialogRequest request = new MessageDialogRequest(title, message, null, DialogOptions.createStandardDialogButtons(ApplicationDialogsUI.OK_DIALOG), messageStyle);
		// setIcon replaces the icon derived from messageStyle.
		request.setIcon(icon);
		showDialog(application, request);
	}

/**
 * Displays a confirmation dialog for the provided message.
 * @param message The provided message
 * @return The code of the button pushed by the user
 */
	public static int showConfirmDialog(GUIApplication application, String message) {
		DialogResponse response = showDialog(application, new MessageDialogRequest(message, DialogOptions.createStandardDialogButtons(ApplicationDialogsUI.YES_NO_CANCEL_DIALOG), SystemInfo.isMacOSX() ? PLAIN_STYLE : INFORMATION_STYLE));
		return response.getCode();
	}
	/**
	 * This overload returns nothing, so the pressed button is not available to the caller.
	 */
	public static void showConfirmDialog(GUIApplication application, Class resourceClass, String resourceNamespace,  int messageStyle) {
		showDialog(application, new MessageDialogRequest(resourceClass, resourceNamespace, ApplicationDialogsUI.YES_NO_CANCEL_DIALOG, messageStyle));
	}
	public static int showConfirmDialog(GUIApplication application, String message, int displayOption) {
		DialogResponse response = showDialog(application, new MessageDialogRequest(message, DialogOptions.createStandardDialogButtons(displayOption), SystemInfo.isMacOSX() ? PLAIN_STYLE : INFORMATION_STYLE));
		return response.getCode();
	}
	public static int showConfirmDialog(GUIApplication application, String message, String title, int displayOptions) {
		DialogResponse response = showDialog(application, new MessageDialogRequest(title, message, null, DialogOptions.createStandardDialogButtons(displayOptions), SystemInfo.isMacOSX() ? PLAIN_STYLE : INFORMATION_STYLE));
		return response.getCode();
	}
	public static int showConfirmDialog(GUIApplication application, String message, int displayOption, int messageStyle) {
		DialogResponse response = showDialog(application, new MessageDialogRequest(message, DialogOptions.createStandardDialogButtons(displayOption), messageStyle));
		return response.getCode();
	}
	public static int showConfirmDialog(GUIApplication application, String message, String title, int displayOptions, int messageStyle) {
		DialogResponse response = showDialog(application, new MessageDialogRequest(title, message, null, DialogOptions.createStandardDialogButtons(displayOptions), messageStyle));
		return response.getCode();
	}
	public static int showConfirmDialog(GUIApplication application, String message, String title, int displayOptions, int messageStyle, Icon icon) {
		MessageDialogRequest request = new MessageDialogRequest(title, message, null, DialogOptions.createStandardDialogButtons(displayOptions), messageStyle);
		request.setIcon(icon);
		DialogResponse response = showDialog(application, request);
		return response.getCode();
	}

	public static DialogResponse showConfirmDialog(GUIApplication application, String message, int messageStyle, DialogOptions options, String defaultOption) {
		if (options != null) {
			// The default button is set on the caller's options object itself, before the request
			// is built. Null options skip it.
			options.setDefaultButton(defaultOption);
		}
		// A null title here makes the title come from messageStyle.
		DialogResponse response = showDialog(application, new MessageDialogRequest(0, null, message, null, options, messageStyle));
		return response;
	}

	public static DialogResponse showConfirmDialog(GUIApplication application, String message, String title, int messageStyle, Icon icon, DialogOptions options, String defaultOption) {
		if (options != null) {
			options.setDefaultButton(defaultOption);
		}
		MessageDialogRequest request = new MessageDialogRequest(0, title, message, null, options, messageStyle);
		// setIcon replaces the icon derived from messageStyle; a null title is still filled from
		// the style.
		request.setIcon(icon);
		DialogResponse response = showDialog(application, request);
		return response;
	}
}
