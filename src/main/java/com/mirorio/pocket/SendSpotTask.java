/*
 * Posts one spot or one announcement as JSON to ThemeUtils.spotsUrl on a background thread and
 * keeps the reply body for getResponse. The constructor fixes every value. doInBackground builds
 * and sends the request, and onPostExecute passes the Boolean result to the SendingDialogFragment
 * given through setDialog, if one was set. Cancellation is checked between the setup, write and
 * read steps.
 */
package com.mirorio.pocket;

import android.os.AsyncTask;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class SendSpotTask extends AsyncTask<Void, String, Boolean> {
    private String callsign;
    private String dxCallsign;
    private String frequency;
    private String info;
    /**
     * True selects the body with de_call, dx_call, frequency and info; false selects the body with
     * announcement and call only.
     */
    private boolean spot = false;
    /**
     * Starts empty, holds the whole reply after a successful read, and is reset to empty on an I/O
     * failure.
     */
    private String response;

    public SendSpotTask(String initialCallsign,
                        String spotDxCallsign,
                        String spotFrequency,
                        String spotInfo,
                        boolean spotSend) {
        callsign = initialCallsign;
        spot = spotSend;
        dxCallsign = spotDxCallsign;
        frequency = spotFrequency;
        info = spotInfo;
        response = "";
    }

    /**
     * Appends "\n" after every line, so lines "a" and "b" give "a\nb\n". A read error stops
     * reading and returns what was gathered so far. Closing the reader also closes the wrapped
     * stream.
     */
    private StringBuilder readStream(InputStream inputStream) {
        String line;
        StringBuilder response = new StringBuilder();
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            while ((line = bufferedReader.readLine()) != null)
                response.append(line).append("\n");
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bufferedReader != null)
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
        return response;
    }

    /**
     * Returns false if cancelled before starting, null if cancelled after setup or after writing,
     * false on an I/O failure, and true otherwise.
     */
    protected Boolean sendRequest(Void... voids) {
        HttpURLConnection con = null;
        InputStream is = null;
        try {
            if (isCancelled())
                return false;
            String postData;
            if (spot) {
                // JSONObject.quote adds the surrounding quotes and escapes each value; for
                // example, info He said "hi" becomes "He said \"hi\"" in the body.
                postData = "{\"de_call\":" + JSONObject.quote(callsign) + "," +
                        "\"dx_call\":" + JSONObject.quote(dxCallsign) + "," +
                        "\"frequency\":" + JSONObject.quote(frequency) + "," +
                        "\"info\":" + JSONObject.quote(info) + "}";
            } else {
                postData = "{\"announcement\":" + JSONObject.quote(info) + "," +
                        "\"call\":" + JSONObject.quote(callsign) + "}";
            }
            con = (HttpURLConnection) (new URL(ThemeUtils.spotsUrl).openConnection());
            // Times are in milliseconds: 15 s to connect and 10 s for each read.
            con.setReadTimeout(10000);
            con.setConnectTimeout(15000);
            con.setRequestMethod("POST");
            con.setDoInput(true);
            con.setDoOutput(true);
            con.setRequestProperty("Accept","application/json");
            con.setRequestProperty("Content-Type", "application/json");
            if (isCancelled())
                return null;
            // The writer uses the platform default charset. flush pushes the body out before the
            // response stream is requested.
            OutputStreamWriter wr = new OutputStreamWriter(con.getOutputStream());
            wr.write(postData);
            wr.flush();
            if (isCancelled())
                return null;
            is = con.getInputStream();
            response = readStream(is).toString();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            // An I/O failure leaves response empty and reports the request as failed.
            response = "";
            e.printStackTrace();
            return false;
        } finally {
            // This cleanup also runs on the early cancellation returns; disconnect releases the
            // connection.
            if (is != null)
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            if (con != null)
                con.disconnect();
        }
        return true;
    }

    /**
     * Empty hook that onProgressUpdate forwards to.
     */
    protected void onProgressValues(String... progress) {
    }

    public String getResponse() {
        return response;
    }

    /**
     * If this is still null when the task completes, the result is dropped.
     */
    SendingDialogFragment dialog;
    void setDialog(SendingDialogFragment dialog) {
        this.dialog = dialog;
    }

    /**
     * Runs on the main thread, and the result can be true, false or null, as sendRequest returns
     * it.
     */
    protected void notifyResult(Boolean result) {
        if (dialog != null)
            dialog.handleResult(this, result);
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        return sendRequest(voids);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // AsyncTask calls onCancelled instead of onPostExecute for a cancelled task, so
        // cancellation never reaches notifyResult.
        notifyResult(result);
    }

    @Override
    protected void onProgressUpdate(String... progress) {
        onProgressValues(progress);
    }
}
