package android.app.ui;

/**
 * Who wrote a feedback message; the names are the server's "type" values.
 */
public class FeedbackUI {

    public enum SenderType {
        /**
         * Renaming a constant changes the value matched against the server's type.
         */
        user, developer
    }
}
