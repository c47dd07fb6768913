/*
 * Holds the app's shared, mutable static state (paths, server address, flags, preference names,
 * request codes) together with nested helpers that append text to external storage, upload saved
 * files, encrypt a string with AES and format the date and time. StorageUtil.writeTextFile writes
 * into storageRoot/appFolderPath. FileUploadTask and FolderUploadTask read that same folder, and
 * each file the server answers with HTTP 200 is moved into the backupFolderName subfolder, so a
 * later folder upload no longer lists it. Every field is public static and non-final, so any class
 * can change a path or flag at runtime, and every later call uses the new value.
 */
package notification;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AppSettings  
{
    /**
     * Static context shared across the app; it stays null until some caller assigns it.
     */
    public static Context appContext;
    
    /**
     * Class to write text file to storage.
     */
    public static class StorageUtil
    {
        /**
         * Returns true only when external storage is mounted and the append finishes; any
         * exception, including a failed open, is caught and turns into false. The folder is
         * created on demand, and the mkdirs result is ignored because it is also false when the
         * folder already exists.
         */
        public static boolean writeTextFile(String fileName, String fileContent)
        {
            try
            {
                if (android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment.getExternalStorageState()))
                {
                    File baseDirectory = new File(storageRoot + "/" + appFolderPath);
                    baseDirectory.mkdirs();

                    File myFile = new File(baseDirectory, fileName);
                    
                    // The true flag opens the file in append mode, so repeated calls add to it;
                    // callers that want to replace the content must delete the file first, as the
                    // demo back listeners do.
                    FileOutputStream fOut = new FileOutputStream(myFile, true);
                    OutputStreamWriter myOutWriter = new OutputStreamWriter(fOut);
                    try
                    {
                        myOutWriter.append(fileContent);

                        myOutWriter.flush();
                    }
                    finally
                    {
                        // Closing in finally releases the file even when append or flush throws;
                        // that exception still reaches the outer catch and becomes false.
                        myOutWriter.close();
                    }
                }
                else
                {
                    return false;
                }
            }
            catch (Exception exp)
            {
                return false;                
            }
            return true;
        }
    }
    
    /**
     * Sends saved files to the server; each file the server accepts moves into the backup folder.
     */
    public static class FileUploadTask extends AsyncTask<Object, Void, Boolean>
    {
        /**
         * Expects params[1] to be a file name inside the app folder and never reads params[0]. A
         * missing name or a directory returns false without contacting the server.
         */
        @Override
        protected Boolean doInBackground(Object... params)
        {
            File file = new File(storageRoot + "/" + appFolderPath, (String) params[1]);
            return file.isFile() && uploadFile(file);
        }

        static boolean uploadFile(File file)
        {
            try
            {
                // The file name is URL-encoded so spaces or ampersands in it cannot break the
                // query string; the request body is the raw file bytes.
                URL url = new URL(serverUrl + "/Phoenix/UploadFile.aspx?filename=" + URLEncoder.encode(file.getName(), "utf-8"));
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                FileInputStream in = new FileInputStream(file);
                OutputStream out = conn.getOutputStream();
                byte[] buffer = new byte[4096];
                // Copies in 4096-byte chunks until read returns -1; an empty file sends an empty
                // body.
                for (int n; (n = in.read(buffer)) > 0; )
                {
                    out.write(buffer, 0, n);
                }
                in.close();
                out.close();
                // Reading the response code completes the request; any status other than 200
                // leaves the file where it is so a later run sends it again.
                if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
                {
                    return false;
                }
                // Backup is created beside the uploaded file, which moves the file out of the
                // folder that FolderUploadTask scans; the result of renameTo becomes the return
                // value.
                File backup = new File(file.getParentFile(), backupFolderName);
                backup.mkdirs();
                return file.renameTo(new File(backup, file.getName()));
            }
            catch (Exception exp)
            {
                exp.printStackTrace();
                return false;
            }
        }
    }

    /**
     * Sends every saved file of the app folder, as FileUploadTask does.
     */
    public static class FolderUploadTask extends AsyncTask<Object, Void, Boolean>
    {
        @Override
        protected Boolean doInBackground(Object... params)
        {
            // listFiles returns null when the folder is missing or unreadable, which makes the
            // task report false.
            File[] files = new File(storageRoot + "/" + appFolderPath).listFiles();
            boolean sent = files != null;
            // Stops at the first failed upload, so the remaining files wait for the next run;
            // subfolders such as Backup fail isFile and are skipped, and an empty folder returns
            // true.
            for (int i = 0; sent && i < files.length; i++)
            {
                if (files[i].isFile())
                {
                    sent = FileUploadTask.uploadFile(files[i]);
                }
            }
            return sent;
        }
    }

    public static String serverUrl = "https://survey-api.example";
    public static boolean alarmsPending = false;
    /**
     * Evaluated once, when the class loads. Changing it redirects writeTextFile and both upload
     * tasks, while the demo back listeners build their path from getExternalStorageDirectory
     * directly.
     */
    public static String storageRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
    public static String appFolderPath = "AdWhack/AdWhack-Android";
    public static String pendingText = "";
    /**
     * Subfolder of the app folder that receives each file after the server accepts it.
     */
    public static String backupFolderName = "Backup";
    
    public static boolean isSurveyRunning = false;
    
    public static boolean isAnswerPending = false;
    public static int maxLength = 100;
    public static int timeoutMs = 1000;
    
    public static boolean isNotificationEnabled = true;
    public static boolean isUploadEnabled = true;
    
    public static boolean isTestMode = false;
    public static String myDetailsPrefsName = "MyMobDEtailsPref";
    public static String demoUploadPrefsName = "demoFileUploadPref";
    public static String pendingDemoResult = "";
    
    public static class EncryptionUtil
    {
    	/**
    	 * returns todays date in ddMMyyyy format
    	 */
    	public static String getTodayStamp()
    	{
    		Date now = new Date();

            // Day, month and four-digit year with leading zeros, always eight digits, in the
            // device's default time zone.
            SimpleDateFormat formatter = new SimpleDateFormat("ddMMyyyy");
            return formatter.format(now);
    	}
    	/**
    	 * Encrypts the given data with AES/CBC, using the first 16 bytes of the key
    	 * (zero padded) as both key and IV, and returns it Base64 encoded.
    	 */
    	@SuppressLint("NewApi")
    	public static String encryptAes(final String data, final String encyrptionKey) throws 
			InvalidAlgorithmParameterException, 
			UnsupportedEncodingException, 
			InvalidKeyException, 
			NoSuchAlgorithmException, 
			BadPaddingException, 
			IllegalBlockSizeException, 
			NoSuchPaddingException
    	{
    		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding"); // transformation of the algorithm
    		
    		// A 10-byte key fills bytes 0 to 9 and leaves bytes 10 to 15 zero; a 20-byte key
    		// contributes only bytes 0 to 15, so two keys sharing those bytes encrypt alike.
    		byte[] keyBytes = new byte[16]; // length is 16 byte
    		
    		// Length is counted in UTF-8 bytes rather than characters, so one non-ASCII character
    		// can take up to four of the 16 slots.
    		byte[] b = encyrptionKey.getBytes("UTF-8");
    		
    		int len = b.length;
    		
    		if (len > keyBytes.length) len = keyBytes.length;
    		
    		// copy start from 0 pos of array, length is variable
    		System.arraycopy(b, 0, keyBytes, 0, len);
            SecretKeySpec key = new SecretKeySpec(keyBytes, "AES");
            IvParameterSpec ivSpec = new IvParameterSpec(keyBytes);
            
            // encryption pass
            cipher.init(Cipher.ENCRYPT_MODE, key,ivSpec);
                        
            // PKCS5 padding rounds the output up to the next 16-byte block: a 15-byte input gives
            // 16 bytes, and a 16-byte input gives 32.
            byte [] ciphertext = cipher.doFinal(data.getBytes("UTF-8"));
            // Base64.DEFAULT adds line breaks, so callers that put the result into a URL must
            // encode it, as SaveDemoTask does.
            return Base64.encodeToString(ciphertext, Base64.DEFAULT);			
    	}

    	/**
    	 * Returns false when there is no active network; a connected network does not mean the
    	 * server is reachable.
    	 */
    	public static boolean isNetworkAvailable(Context context)
    	{
    		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
    		return info != null && info.isConnected();
    	}

    	/**
    	 * returns the time now in HH:mm:ss format
    	 */
    	public static String currentTimeColon()
    	{
    		// 24-hour clock in the device's default time zone.
    		return new SimpleDateFormat("HH:mm:ss").format(new Date());
    	}
    }
    
    public static String connectivityHost = "www.google.com";
    
    public static int requestCode101 = 101, 
    				  requestCode102 = 102,
    				  requestCode103 = 103,
    				  requestCode104 = 104,
    				  requestCode105 = 105,
    				  requestCode106 = 106,
    				  requestCode107 = 107,
    				  requestCode108 = 108,
    				  requestCode109 = 109,
    				  requestCode110 = 110,
    				  requestCode111 = 111,
    				  requestCode112 = 112,
    				  requestCode502 = 502,
 		              requestCode113 = 113,
 		              requestCode114 = 114,
 		              requestCode115 = 115,
 		              requestCode116 = 116;
    public static String pendingSimOperator = "";
    public static String selectedSimOperator = "";
    public static String operatorCodeFileName = "smsoperatorcode.txt";
    /**
     * Shared mutable list that starts empty; any class can add to it.
     */
    public static ArrayList<String> operatorCodeList = new ArrayList<String>() ; 
}
