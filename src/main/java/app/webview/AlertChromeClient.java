/*
 * Replaces WebView's JavaScript alert, confirm, beforeunload and prompt with native AlertDialogs
 * built on the stored context and titled with the page URL. Each handler returns true, so WebView
 * shows nothing itself and waits for the result. Every way out of a dialog (OK, Cancel, or back or
 * outside dismissal) calls exactly one of confirm or cancel, so the page's script can go on. It
 * also makes the WebView visible once loading reaches 100.
 */
package app.webview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;

import com.lantavo.activity.R;

public class AlertChromeClient extends WebChromeClient {

    /**
     * Dialogs are built on this context, so it must be able to host a window, such as an Activity.
     */
    private Context mContext;

    public AlertChromeClient(Context context) {
        mContext = context;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
        showDialog(message, url, result, mContext);
        // Returning true tells WebView the app will complete the JsResult itself.
        return true;
    }

    @Override
    public boolean onJsBeforeUnload(WebView view, String url, String message, final JsResult result) {
        // For beforeunload, confirm lets the navigation go ahead and cancel keeps the current
        // page.
        showDialog(message, url, result, mContext);
        return true;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
        showDialog(message, url, result, mContext);
        return true;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, final JsPromptResult result) {
        // Pre-filled with the page's default value. OK sends the edited text back through
        // confirm(String).
        final EditText input = new EditText(mContext);
        input.setText(defaultValue);
        new AlertDialog.Builder(mContext)
                .setMessage(message)
                .setTitle(url)
                .setView(input)
                .setPositiveButton(mContext.getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        result.confirm(input.getText().toString());
                    }
                })
                .setNegativeButton(mContext.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        result.cancel();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        result.cancel();
                    }
                })
                .show();
        return true;
    }


    /**
     * Shared by alert, confirm and beforeunload. The page URL arrives as titleString. Plain alerts
     * get a Cancel button too, which also ends them.
     */
    private void showDialog(String messageString, String titleString, final JsResult result, Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(messageString);
        builder.setTitle(titleString);
        builder.setPositiveButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                result.confirm();
            }
        });
        builder.setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                result.cancel();
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                result.cancel();
            }
        });

        builder.create()
                .show();
    }


    /**
     * 加载完成后显示 WebView
     */
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Other progress values never change visibility, so a WebView that starts hidden stays
        // hidden until 100 is reported.
        if (newProgress == 100) {
            view.setVisibility(View.VISIBLE);
        }
    }

}
