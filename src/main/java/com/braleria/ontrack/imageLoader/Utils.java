package com.braleria.ontrack.imageLoader;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;

public class Utils {
    /**
     * Copies in chunks of up to 1024 bytes until read returns -1. Neither stream is closed here,
     * so the caller keeps ownership of both. A failed read or write reaches the caller, so a
     * partial copy is never taken as complete.
     */
    public static void CopyStream(InputStream is, OutputStream os)
    {
        try
       {
            final int buffer_size=1024;
            byte[] bytes=new byte[buffer_size];
            for(;;)
              {
                int count=is.read(bytes, 0, buffer_size);
                if(count==-1)
                    break;
                // read may fill less than the buffer, so only count bytes are written.
                os.write(bytes, 0, count);
             }
        }
        catch(IOException ex){ throw new UncheckedIOException(ex); }
   }
}
