package unnamed;

import java.io.IOException;

/**
 * Carries the IOException together with the FormRequest state at the moment it was raised.
 */
public class ImportException
    extends Exception
{

    private final IOException ioException;
    private final FormRequest state;

    /**
     * @return the IOException which occurred
     */
    public IOException getIoException()
    {
        return ioException;
    }

    /**
     * @return the state when the IOException occurred.
     */
    public FormRequest getState()
    {
        return state;
    }

    public ImportException( IOException ioException, FormRequest state )
    {
        this.ioException = ioException;
        this.state = state;
    }

}
