/*
 * Compresses and decompresses byte arrays in zlib format with java.util.zip, draining output
 * through a 1 KB buffer loop. Each method ends its Deflater or Inflater in finally, so native
 * memory is freed even when an exception is caught and null is returned.
 */
package melvirex.ViUtil;

import java.io.ByteArrayOutputStream;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

public class DeflateUtil
{

	// returns null on failure
	public static byte[] compress(byte[] data) 
	{
        byte[] output = null;

        Deflater compresser = new Deflater();
        // Sized to the input length as a first guess; the stream grows as needed.
        ByteArrayOutputStream bos = new ByteArrayOutputStream(data.length);

        try
        {
            compresser.setInput(data);
            // finish() must come before the loop, or finished() never becomes true and the loop
            // would not end.
            compresser.finish();
            byte[] buf = new byte[1024];
            while (!compresser.finished()) 
            {
                int i = compresser.deflate(buf);
                bos.write(buf, 0, i);
            }
            output = bos.toByteArray();
            bos.close();
        } 
        catch (Exception e) 
        {
            e.printStackTrace();
        } 
        finally 
        {
            compresser.end();
        }

        return output;
    }

	// returns null on failure
	public static byte[] decompress(byte[] data)
	{
        byte[] output = null;
        ByteArrayOutputStream bos = new ByteArrayOutputStream(data.length);

        Inflater decompresser = new Inflater();
        try 
        {
            decompresser.setInput(data);

            byte[] buf = new byte[1024];
            while (!decompresser.finished()) 
            {
                int i = decompresser.inflate(buf);
                // No output while more input or a dictionary is needed means the data is truncated
                // or needs a preset dictionary; throwing ends what would be an endless loop and
                // makes the method return null.
                if (i == 0 && !decompresser.finished() && (decompresser.needsInput() || decompresser.needsDictionary()))
                    throw new DataFormatException("incomplete compressed data");
                bos.write(buf, 0, i);
            }
            output = bos.toByteArray();
            bos.close();
        } 
        catch (Exception e) 
        {
            e.printStackTrace();
        } 
        finally 
        {
            decompresser.end();
        }

        return output;
    }   
}
