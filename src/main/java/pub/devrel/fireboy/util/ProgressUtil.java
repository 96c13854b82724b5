package pub.devrel.fireboy.util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * One modal progress indicator per owner: showing it again while it shows adds none.
 */
public class ProgressUtil {

  private final Context mContext;
  private ProgressDialog mDialog;

  public ProgressUtil(final Context context) {
    mContext = context;
  }

  public void showProgress() {
    if (mDialog == null) {
      mDialog = new ProgressDialog(mContext);
      mDialog.setMessage("Loading...");
      mDialog.setIndeterminate(true);
      mDialog.setCancelable(false);
    }
    mDialog.show();
  }

  public void hideProgress() {
    if (mDialog != null && mDialog.isShowing()) {
      mDialog.dismiss();
    }
  }
}
