/*
 * Downloads a file from the URL passed to execute into external storage under rahtak/apk, then
 * opens the package installer on it. onPreExecute runs first on the UI thread, taking a wake lock
 * and building the progress dialog and its views. doInBackground then streams the body and updates
 * the speed, remaining-time and length fields, which onProgressUpdate reads on the UI thread after
 * each publishProgress. doInBackground returns null on success or an error text, and onPostExecute
 * uses that to either delete the file or start the install.
 */
package ir.lorrilix.passenger.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.PowerManager;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.github.lzyzsd.circleprogress.CircleProgress;

import ir.lorrilix.passenger.activities.MainActivity;
import ir.lorrilix.passenger.application.App;
import ir.lorrilix.passenger.utils.Components.UiHelper;
import ir.qteam.easytaxi.passenger.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadTask extends AsyncTask<String, Integer, String> {

    /**
     * Static, so every DownloadTask instance shares one dialog and one content length.
     */
    public static Dialog progressDialog;
    public static int contentLength;
    public String savePath;
    public File outputFile;
    public MainActivity activity;
    public TextView downloadText;
    public TextView rateText;
    public TextView remainingTimeText;
    public PowerManager.WakeLock wakeLock;
    public long startTime;
    public double speed;
    public double remainingSeconds;
    public long downloadedBytes = 0;
    /**
     * byteScale turns elapsed nanoseconds into seconds in the speed formula, and unitDivisor turns
     * bytes into KiB.
     */
    public double byteScale = 1000000000.0;
    public double unitDivisor = 1024;
    private CircleProgress circleProgress;
    private String fileName;
    InputStream inputStream = null;
    OutputStream outputStream = null;
    HttpURLConnection connection = null;

    public DownloadTask(MainActivity activity, String fileName) {
        this.activity = activity;
        this.fileName = fileName;
    }

    @Override
    public String doInBackground(String... sUrl) {

        try {
            URL url = new URL(sUrl[0]);
            connection = (HttpURLConnection) url.openConnection();
            connection.connect();

            // expect HTTP 200 OK, so we don't mistakenly save error report
            // instead of the file
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
                return "Server returned HTTP " + connection.getResponseCode()
                        + " " + connection.getResponseMessage();
            // this will be useful to display download percentage
            // might be -1: server did not report the length
            contentLength = connection.getContentLength();

            App.getInstance().getPreferences().setDownloadSize(String.valueOf(contentLength));

            // download the file
            inputStream = connection.getInputStream();
            // Taken once, just before reading starts, so speed is an average over the whole
            // download rather than a momentary rate.
            startTime = System.nanoTime();

            //savepath directory
            String directory = Environment.getExternalStorageDirectory().getAbsolutePath() + "/rahtak/apk";
            File file = new File(directory);
            // The result of mkdirs is not checked; if the directory cannot be created, the
            // FileOutputStream below throws and the catch returns the error text.
            file.mkdirs();
            savePath = directory + "/" + fileName;
            outputStream = new FileOutputStream(savePath);
            outputFile = new File(savePath);

            byte[] data = new byte[1024];
            int count;

            // read returns -1 at end of stream and may fill only part of the buffer, so only count
            // bytes are written each pass.
            while ((count = inputStream.read(data)) != -1) {
                // stop and drop the partial file if the task was cancelled
                if (isCancelled()) {
                    inputStream.close();
                    // The finally block still closes outputStream; for a cancelled task AsyncTask
                    // calls onCancelled instead of onPostExecute.
                    outputFile.delete();
                    return null;
                }
                // downloadedBytes is a long, so downloadedBytes * 100 in the percentage below
                // cannot overflow int; 512,000 of 2,048,000 bytes gives 25.
                downloadedBytes += count;

            /*calculate speed*/
                speed = ((double) downloadedBytes * byteScale) / (unitDivisor * (System.nanoTime() - startTime));
                // With contentLength 5,120,000 and the numbers above, (3,072,000 / 1024) / 1000 =
                // 3 seconds left.
                remainingSeconds = ((double) (contentLength - downloadedBytes) / unitDivisor) / speed;

                // publishing the progress....
                if (contentLength > 0) // only if total length is known
                    publishProgress((int) (downloadedBytes * 100 / contentLength));

                outputStream.write(data, 0, count);
            }
        } catch (Exception e) {
            // Any failure, such as a bad URL or an I/O error, becomes the exception text, and
            // onPostExecute treats that as a failed download.
            return e.toString();
        } finally {
            try {
                if (outputStream != null)
                    outputStream.close();
                if (inputStream != null)
                    inputStream.close();
            } catch (IOException ignored) {
            }

            if (connection != null)
                connection.disconnect();
        }
        return null;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        // keep the CPU awake while downloading
        PowerManager powerManager = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
        // A partial wake lock keeps the CPU running with the screen off; onPostExecute releases
        // it.
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, DownloadTask.class.getName());
        wakeLock.acquire();
        progressDialog = new Dialog(activity);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back press and outside touches cannot close the dialog, so it stays up until
        // onPostExecute dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
        progressDialog.setContentView(R.layout.download);
        // These lookups must happen here, before doInBackground publishes anything, because
        // onProgressUpdate writes to these views.
        downloadText = progressDialog.findViewById(R.id.txtDownload);
        rateText = progressDialog.findViewById(R.id.textView_rate);
        remainingTimeText = progressDialog.findViewById(R.id.remaining_time);
        circleProgress = (CircleProgress) progressDialog
                .findViewById(R.id.circle_progress);
        circleProgress.setTextSize(40);
        progressDialog.show();
    }

    @Override
    public void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);

        rateText.setText((int) speed + " kb/s");

        // Picks the largest fitting unit: 3725 s shows 1hour 2min 5sec, 125 s shows 2 min 5 sec,
        // and 45 s shows 45 sec.
        if (((int) (remainingSeconds / 3600)) >= 1) {
            remainingTimeText.setText((int) (remainingSeconds / 3600) + "hour " + (int) ((remainingSeconds % 3600) / 60) + "min " + (int) ((remainingSeconds % 3600) % 60) + "sec");
        } else if (((int) (remainingSeconds / 60)) >= 1) {
            remainingTimeText.setText((int) (remainingSeconds / 60) + " min " + (int) (remainingSeconds % 60) + " sec");
        } else {
            remainingTimeText.setText((int) (remainingSeconds % 60) + " sec");
        }

        circleProgress.setProgress(values[0]);
        downloadText.setText(formatSize(contentLength));
    }

    @Override
    public void onPostExecute(String result) {
        // Runs on the UI thread; the wake lock and dialog are released first on both outcomes.
        wakeLock.release();
        progressDialog.dismiss();

        if (result != null) {
            App.getInstance()
                    .showToast(UiHelper.getCachedString(R.string.error_message_with_try_txt), activity);

            // Rebuilds the path from fileName, so a partial file is removed even if the failure
            // came before savePath was set.
            outputFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/rahtak/apk/" + fileName);

            if (outputFile.exists()) {
                outputFile.delete();
            }
        } else {
            Toast.makeText(activity, "دانلود با موفقیت انجام شد.", Toast.LENGTH_SHORT).show();

            // From Android 7 the installer may read the file only through a granted content URI.
            Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                    ? FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", new File(savePath))
                    : Uri.parse("file://" + savePath);
            Intent install = new Intent(Intent.ACTION_VIEW);
            // The read-permission flag lets the installer open the content URI; the authority,
            // package name plus ".provider", must match a FileProvider the app declares.
            install.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            install.setDataAndType(uri, "application/vnd.android.package-archive");
            activity.startActivity(install);
        }
    }

    /**
     * Bytes to MiB with two decimals in the default locale, so 5,242,880 becomes "5.00MB".
     */
    public String formatSize(int size) {
        float s = size / 1024.0F / 1024.0F;

        return String.format("%.2fMB", s);
    }
}
