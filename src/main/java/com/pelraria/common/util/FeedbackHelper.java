package com.pelraria.common.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.pelraria.business.app.account.manager.AccountManager;

/**
 * FeedbackHelper — builds a pre-filled feedback email and launches the system mail app
 * through a plain mailto intent.
 */
public class FeedbackHelper {

    /**
     * Opens the system mail client with a pre-filled feedback email.
     *
     * @param activity   the current Activity
     * @param to         recipient email; if null/empty defaults to the support address
     * @param subject    optional email subject; if null/empty a default is generated
     * @param body       email body text
     */
    public static void sendFeedbackEmail(Activity activity, String to, String subject, String body) {
        // The default subject is built even when a subject is passed, so the account lookup always
        // runs.
        try {
            AccountManager manager = AccountManager.getInstance(activity);
            String defaultTo = "feedback@app.example";
            String defaultSubject = "Feedback from " + manager.getNickname()
                    + "(invite code: " + manager.getInviteCode() + ")";

            // A null or empty argument falls back to the default; the same rule applies to the
            // subject.
            String recipient = (to == null || to.isEmpty()) ? defaultTo : to;
            String emailSubject = (subject == null || subject.isEmpty()) ? defaultSubject : subject;

            Intent intent = new Intent(Intent.ACTION_SENDTO);
            // SENDTO with a bare "mailto:" limits matches to mail apps. The recipient goes in
            // EXTRA_EMAIL as an array.
            intent.setData(Uri.parse("mailto:"));
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{recipient});
            intent.putExtra(Intent.EXTRA_SUBJECT, emailSubject);
            intent.putExtra(Intent.EXTRA_TEXT, body);
            // If no mail app matches, nothing is shown or reported.
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
