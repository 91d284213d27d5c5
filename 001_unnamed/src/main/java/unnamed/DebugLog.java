package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;

/**
 * Simple log written to a temporary file.
 */
public class DebugLog
{

    public static String ENCODING= "UTF-8";
    private static RandomAccessFile    file;
    private static File tempFile;

    private DebugLog() {};

    public static File getTempFile( ) {
        return tempFile;
    }

    /** @return true iff the temporary file exists */
    public static boolean isOpen(  )
    {
        return tempFile != null;
    }

    /**
     * Create a temporary file used for log output and open it for writing.
     */
    public static void open(  )
    {
        try
        {
            // The suffix has no leading dot, so file names end in "log" rather than ".log". If
            // creation fails, file stays null and the next writeEntry tries again.
            tempFile = File.createTempFile("mon", "log");
            file = new RandomAccessFile( tempFile, "rw" );
        }
        catch ( IOException e )
        {
            e.printStackTrace();
        }
    }

    /**
     * Read at most <code>buffer.length</code> bytes from the file into
     * <code>buffer</code>, starting at the specified file
     * pointer.
     * 
     * @param  buffer   the buffer into which the data are read.
     * @param  position the file pointer position
     * 
     * @return  int - the total number of bytes read into the buffer, or
     *               <code>-1</code> at the end of the file, on error or
     *               if the file is not open.
     */
    public static int readAt( byte[] buffer, int position )
    {
        // Returns -1 when the log is not open, at end of file, or after a failed read.
        int result = -1;
        if( file != null )
        {
            try
            {
                file.seek( position );
                result = file.read( buffer );
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return result;
    }

    /** Appends the supplied string to end of file, redacting it if requested. */
    public static void writeLine( String data, boolean redact )
    {
        writeEntry( new StringBuffer( data ), redact );
    }

    /**
     * Appends the supplied buffer to end of file. Performs redaction of numbers if
     * the <code>redact</code> flag is set.
     * 
     * @param message character sequence to append
     * @param redact iff true, replace random digits
     * 
     */
    public static void writeEntry( StringBuffer message, boolean redact )
    {
        if( redact )
        {
            // Masking changes the caller's buffer in place before it is written.
            maskDigits( message );
        }
        
        if ( file == null )
        {
            open();
        }

        try
        {
            // Seeking to the current length makes every write an append. If opening failed, file
            // is still null here and the resulting exception is only printed.
            file.seek( file.length() );
            FileIo.writeText( file, message, ENCODING );
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }
    }

    /** Replaces runs of three or more digits with random digits */
    private static void maskDigits( StringBuffer buffer )
    {
        char previous = ' ';
        int	 length = 0;

        for( int index = 0, max = buffer.length();  index < max;  index++ )
        {
            char current = buffer.charAt( index );

            if( Character.isDigit( current ) )
            {
                // previous is not updated inside a digit run, so it holds the character just
                // before the run. Runs that follow '/' or '"' are never counted and stay as they
                // are.
                if( previous != '/'  &&  previous != '"'  &&  !Character.isLetter( current ) )
                {
                    length++;
                }
                continue;
            }
            previous = current;

            /*
             * format specifier terminates a sequence of digits, so do it just
             * to be sure...
             */
            if( current == '%' )
            {
                // Runs directly followed by '%' are kept; for example, "1234%" is left unchanged.
                length = 0;
            }

            // A run of three or more digits is overwritten backwards from index - 1, keeping the
            // length. "id 12345 x" gets five random digits, while "id 12 x" is kept.
            if( length >= 3 )
            {
                for( int offset = 1;  offset <= length;  offset++ )
                {
                    int digit = (int) (Math.random( ) * 10);

                    buffer.setCharAt( index - offset, Integer.toString( digit ).charAt( 0 ) );
                }
            }
            length = 0;
        }

        // a run of digits may also end the buffer
        if( length >= 3 )
        {
            // Covers a run that reaches the end of the buffer, such as "total 9876".
            int end = buffer.length();

            for( int offset = 1;  offset <= length;  offset++ )
            {
                int digit = (int) (Math.random( ) * 10);

                buffer.setCharAt( end - offset, Integer.toString( digit ).charAt( 0 ) );
            }
        }
    }

    /**
     * Reads the file in pages, replaces each occurrence of the supplied
     * words with X characters and writes the page back.
     * @param words Array of strings to be redacted. 
     * @throws UnsupportedEncodingException 
     */
    public static void redactWords( String[] words ) throws UnsupportedEncodingException
    {
        /*
         * Allocate the buffer that is used to read the bytes in pages.
         */
        byte[] buffer = new byte[4096];

        /*
         * Full pages overlap by one byte less than the longest word, so a word
         * crossing a page boundary lies whole within the next page.
         */
        int overlap = 0;
        for( String w : words )
            overlap = Math.max( overlap, w.getBytes( ENCODING ).length - 1 );
        overlap = Math.min( overlap, buffer.length - 1 );

        /*
         * Read the file in pages and mask the words on each one.
         */
        for(   int pgOffset=0, length;   (length = readAt( buffer, pgOffset )) >= 0;   pgOffset+= (length == buffer.length ? length - overlap : length)   )
        {
            int wordLength;
            // pgOffset advances by the bytes just read, less the overlap after a full page, until
            // readAt returns -1.
            // One char per byte, so the masked page has the same length as the bytes read.
            StringBuffer page= new StringBuffer( new String( buffer, 0, length, "ISO-8859-1" ) );

            for( int scan= 0, max= words.length;   scan < max;   scan++ )
            {
                String word= new String( words[scan].getBytes( ENCODING ), "ISO-8859-1" );
                wordLength= word.length();

                char[] triad = new char[wordLength];
                Arrays.fill( triad, 'X' );

                String redaction= new String( triad );
                int occurrence= 0;

                // Each match is replaced by the same number of X characters, so the page length
                // and later offsets never shift.
                for(   ;  (occurrence = StringSearch.indexOf( page, word, occurrence )) >= 0;   )
                    page.replace( occurrence, occurrence + wordLength, redaction );
            }

            try
            {
                file.seek( pgOffset );
                file.write( page.toString().getBytes( "ISO-8859-1" ) );
            }
            catch ( IOException e )
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Deletes the temporary file and closes the underlying file system file.
     */
    public static void close(  )
    {
        if (file == null)
        {
            return;
        }

        try
        {
            file.close();
        }
        catch ( IOException e )
        {
            e.printStackTrace();
        }
        // file is reset to null after deletion, so a later writeEntry opens a fresh temp file.
        tempFile.delete();
        file= null;
        tempFile= null;
    }
}
