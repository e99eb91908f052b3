/*
 * Stores string payloads as files in a folder under the app cache directory. Each file is named by
 * creation time in milliseconds, a dot and an MD5-derived key; the push-inbox entry has no time
 * prefix. Lookups match on the name suffix, and reads can expire entries by age and refresh their
 * last-modified time. Every write trims the folder back under 1 MB, deleting least recently
 * modified files first. The file methods expect keys that have already passed through
 * generateCacheKey, as clearServiceCache and createCacheFile use them.
 */
package com.obsalio.mobile;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class ObsalioCache {
	
	public enum CacheType {
		DEFAULT,
		FROM_CACHE,
		FROM_NETWORK,
		FIRST_CACHE_THEN_NETWORK,
		FIRST_NETWORK_THEN_CACHE
	}
	
	public enum SortOrder {
		ascending,
		descending
	}
	
	private static final String ENCODING = "UTF-8";
	/**
     * Cache name
     */
    private static final String CACHE_DIR_NAME = "ObsalioMobileCache";

    /**
     * Byte budget for the whole folder, enforced by checkCacheLimits: 1024*1024 = 1048576.
     */
    private static final long MAX_FILE_SIZE_IN_CACHE = 1024 * 1024; // 1 MB in bytes

    /**
     * All ObsalioCache files could be hold for Long.MaxValue - InMillis
     */
    private static final long MAX_CACHE_AGE = Long.MAX_VALUE;
    
    private ObsalioCache() {
    }
    
    /**
     * The key is the MD5 digest written as a positive decimal number, so it contains no dot and
     * can follow the timestamp in a file name.
     */
    static String generateCacheKey(String input) {
        return encodeMd5(input);
    }

    /**
     * Creates the folder on first use; throws when Obsalio's context is not set yet or the folder
     * cannot be made. Synchronized, so concurrent first calls do not race on mkdir.
     */
    static synchronized File getCacheDirectory() {
    	Context applicationContext = Obsalio.getContext();
        if (applicationContext == null) {
            throw new RuntimeException("ApplicationContext cannot be null. Initialize it by calling ObsalioClient.init() method.");
        }

        File cacheFolder = applicationContext.getCacheDir();
        File cacheDirectory = new File(cacheFolder, CACHE_DIR_NAME);
        if (cacheDirectory.isDirectory() == false) {
            boolean created = cacheDirectory.mkdir();
            if (created == false) {
                throw new RuntimeException("Cannot create Obsalio Mobile cache directory.");
            }
        }
        return cacheDirectory;
    }

    /**
     * Deletes every file in the folder, including the popup, user and inbox entries that
     * clearServiceCache keeps.
     */
    static void clearCache() {
        File[] listFiles = getCacheDirectory().listFiles();

        if (listFiles != null)
            for (File file : listFiles) {
                file.delete();
            }
    }
    
    static void clearServiceCache() {
        File[] listFiles = getCacheDirectory().listFiles();

        if (listFiles != null) {
        	// Copied into an ArrayList because the list from Arrays.asList is fixed-size, and
        	// removing a found element from it would throw.
        	List<File> files = new ArrayList<File>(Arrays.asList(listFiles));
        	/* Remove popup cache file from original file list */
        	files.remove(getCacheFile(generateCacheKey("ObsalioPopupList")));
        	/* Remove user cache file from original file list */
        	files.remove(getCacheFile(generateCacheKey("obsalioUser")));
        	/* Remove push inbox cache file from original file list */
        	files.remove(getCacheFile(generateCacheKey("RICHPUSH_INBOX")));
        	
            for (File file : files) {
                file.delete();
            }
        }
    }

    /**
     * Each write adds a new time-stamped file, so several files may end with the same key; the
     * loop deletes until no match is left.
     */
    static void deleteFromCache(String uniqueKey) {
        File file;
        while ((file = getCacheFile(uniqueKey)) != null) {
            file.delete();
        }
    }

    /**
     * Writes the element as UTF-8 into a new file, then applies the size limit to the whole
     * folder.
     */
    static void addToCache(String uniqueKey, String element) throws IOException {
        File cacheDir = getCacheDirectory();
        OutputStream os = null;
        try {
            try {
                os = new BufferedOutputStream(new FileOutputStream(createCacheFile(uniqueKey)));
                os.write(element.getBytes(ENCODING));
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e.getMessage());
            }
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException exc) {
                    exc.printStackTrace();
                }
            }
        }
        // The file list is taken after writing, so the new file is counted; as the most recently
        // modified file it is deleted last.
        checkCacheLimits(cacheDir.listFiles());
    }
    
   

    /**
     * Reads the creation time from the part of the file name before the first dot.
     *
     * @return 0 if that part is not a number
     */
    static long getCacheCreateDate(File cacheFile) {
        String filePath = cacheFile.getName();
        try {
            // For a name like 1000.42 this returns 1000. The inbox file, named .42, has an empty
            // prefix, so parseLong fails and the result is 0.
            return Long.parseLong(filePath.substring(0, filePath.indexOf('.')));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Matches any file whose name ends with a dot and the key, and returns the first match
     * listFiles gives.
     */
    static File getCacheFile(final String uniqueKey) {
    	String secondPart = "." + uniqueKey;
        File[] files = getCacheDirectory().listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                return filename.endsWith(secondPart);
            }
        });
        if (files.length == 0) {
            return null;
        } else {
            return files[0];
        }
    }

    /**
     * The push-inbox entry gets no timestamp, so its name stays a dot plus the key; every other
     * entry is prefixed with the current time in milliseconds.
     */
    static File createCacheFile(String uniqueKey) {
    	String filename = "";
    	if(uniqueKey.equals(generateCacheKey("RICHPUSH_INBOX"))) {
    		filename += "." + uniqueKey;
    	}
    	else {
			filename += String.valueOf(new Date().getTime());
			filename += ".";
			filename += uniqueKey;
		}
        return new File(getCacheDirectory(), filename);
    }

    static String getFromCache(String uniqueKey) throws IOException {
        // Long.MAX_VALUE as maxAge turns off expiry: now minus it is negative, Math.max clamps
        // that to 0, and no create date is below 0.
        return getFromCache(uniqueKey, Long.MAX_VALUE);
    }
    

    static String getFromCache(String uniqueKey, long maxAge) throws IOException {
        File descriptor = getCacheFile(uniqueKey);
        if (descriptor == null || descriptor.exists() == false) {
            return null;
        }
        // Expired entries are deleted and reported as absent. With maxAge 60000 and now 100000, a
        // file stamped before 40000 is dropped; the inbox file reads as date 0, so any maxAge
        // smaller than now removes it.
        if (getCacheCreateDate(descriptor) < Math.max(0, System.currentTimeMillis() - maxAge)) {
            descriptor.delete();
            return null;
        }
        ByteArrayOutputStream sb = new ByteArrayOutputStream();
        // Touching the file on each read makes checkCacheLimits evict the least recently read
        // entries first.
        descriptor.setLastModified(new Date().getTime()); // Sorted by last modified 
        InputStream is = null;
        try {
            is = new BufferedInputStream(new FileInputStream(descriptor));
            int n;
            byte[] buffer = new byte[1024];
            while ((n = is.read(buffer)) != -1) {
                sb.write(buffer, 0, n);
            }
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return sb.toString(ENCODING);

    }

    private static String encodeMd5(String input) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.reset();
            byte[] inputBytes = input.getBytes(ENCODING);
            messageDigest.update(inputBytes, 0, inputBytes.length);
            // Signum 1 keeps the number positive, and toString gives base 10 without leading
            // zeros, so key length can vary.
            return new BigInteger(1, messageDigest.digest()).toString();
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e.getMessage());
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e.getMessage());
        }
    }

    /**
     * Sums all file sizes and, when over budget, deletes files oldest-modified first until the
     * total fits. Example: 600 KB and 500 KB files total 1126400 bytes, above 1048576; deleting
     * the older 600 KB file leaves 512000 bytes and stops.
     */
    private static void checkCacheLimits(File[] listFiles) {
        long length = 0;
        for (File file : listFiles) {
            length += file.length();
        }
        if (length > MAX_FILE_SIZE_IN_CACHE) {
            Arrays.sort(listFiles, new Comparator<File>() {
                public int compare(File lhs, File rhs) {
                    return Long.valueOf(lhs.lastModified()).compareTo(rhs.lastModified());
                }
            });
            for (File file : listFiles) {
                length -= file.length();
                file.delete();
                if (length <= MAX_FILE_SIZE_IN_CACHE) {
                    return;
                }
            }
        }
    }
}
