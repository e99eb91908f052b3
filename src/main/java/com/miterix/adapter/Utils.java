/*
 * Copies all bytes from an input stream to an output stream in 1024-byte chunks, silently dropping
 * any exception.
 */
package com.miterix.adapter;

import java.io.InputStream;
import java.io.OutputStream;

public class Utils {
	
	
	@SuppressWarnings("resource")
	public static void CopyStream(InputStream is,OutputStream os)
    {
        final int buffer_size=1024;
        try
        {
            byte[] bytes=new byte[buffer_size];
            for(;;)
            {
              // read returns -1 only at end of stream; neither stream is flushed or closed here,
              // so the caller must do that.
              int count=is.read(bytes, 0, buffer_size);
              if(count==-1)
                  break;
              os.write(bytes, 0, count);
            }
        }
        catch(Exception ex){}
    }

}
