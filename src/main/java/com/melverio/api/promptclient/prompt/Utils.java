/*
 * Shows a status-bar notification that recommends a package, using an entry loaded through
 * RecommendSaver, and passes output entries to RecommendActivity through a static field.
 * showNotification builds the notification only if external storage is mounted, an hour has passed
 * since delayNotifyPrompt, the entry asks to notify, its notify id is newer than the stored one,
 * and the package is not installed.
 */
package com.melverio.api.promptclient.prompt;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.widget.RemoteViews;

import com.melverio.api.promptclient.R;

import java.util.List;

public class Utils {

    /**
     * Set just before RecommendActivity starts so it can read the entry; each later call
     * overwrites it.
     */
    public static RecommendOutputEntry cachedOutputEntry;
    private static final int NOTIFICATION_ID = 1;

    /**
     * Scans every installed package; an unknown name returns false.
     */
    public static boolean isTargetInstalled(Context ctx, String packageName) {
        boolean isInstalled = false;
        PackageManager pm = ctx.getPackageManager();
        List<PackageInfo> pkgInfos = pm.getInstalledPackages(0);

        for (int i = 0; i < pkgInfos.size(); i++) {
            PackageInfo info = pkgInfos.get(i);
            if (info.packageName.equals(packageName)) {
                isInstalled = true;
                break;
            }
        }
        return isInstalled;
    }

    public static void showDialog(Context context, RecommendOutputEntry output) {
        cachedOutputEntry = output;
        Intent intent = new Intent(context,RecommendActivity.class);
        context.startActivity(intent);
    }

/**
 * Stays zero until delayNotifyPrompt runs, so the hour check in showNotification passes.
 */
public static long  lastActiveTime;
    public static void delayNotifyPrompt(){
        lastActiveTime = System.currentTimeMillis();
    }

  public static void showNotification(Context context){

      try {
    if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
        return;
    }

    // hold the notification back for an hour after the last activity
    long delta = System.currentTimeMillis() - lastActiveTime;
    // For example, activity 30 minutes ago gives delta 1800000, so nothing is shown; a negative
    // delta from a clock change is not held back.
    if(delta >= 0 && delta < 3600000L){
      return;
    }

    RecommendEntry cachedEntry = RecommendSaver.retrieveEntry(context, 0, true);
    if(cachedEntry == null || !cachedEntry.isNeedNotify()){
        return;
    }
    int notifyId = cachedEntry.getNotifyId();
    int oldNotifyId = RecommendSaver.retrieveNotifyId(context, cachedEntry.getPackage());
    // The flag is cleared and saved before the id check, so even a stale entry won't try again.
    cachedEntry.resetNotify();
    RecommendSaver.save(context, cachedEntry, false);

    // Only a strictly newer id proceeds: stored 3 and entry 3 stops here.
    if(notifyId <= oldNotifyId){
        return;
    }
    // The id is recorded before the install check, so an installed package uses it up too.
    RecommendSaver.saveNotifyId(context, cachedEntry.getPackage(), notifyId);

    if(isTargetInstalled(context, cachedEntry.getPackage())){
        return;
    }

      showNotificationImpl(context, cachedEntry);
      }catch (Throwable t){
          t.printStackTrace();
      }
  }

    private static void showNotificationImpl(Context context, RecommendEntry cachedEntry) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Notification notification = new Notification();
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.r_statusbar);
        remoteViews.setTextViewText(R.id.title, cachedEntry.getTitle());
        remoteViews.setTextViewText(R.id.description, cachedEntry.getDescription());
        remoteViews.setImageViewBitmap(R.id.icon, cachedEntry.icon);
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.contentView = remoteViews;

        notification.icon = R.drawable.r_icon;
        Intent notifyIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(cachedEntry.getNotifyUrl()));
        notification.contentIntent = PendingIntent.getActivity(context, 0, notifyIntent, 0);
        // A fixed id replaces the previous notification from here.
        notificationManager.notify(NOTIFICATION_ID, notification);
    }


}
