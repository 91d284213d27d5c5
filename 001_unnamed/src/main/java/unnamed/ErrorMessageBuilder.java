package unnamed;

import java.io.IOException;
import java.net.URL;
import java.net.UnknownHostException;

import org.apache.commons.httpclient.HttpException;

/**
 * Builds detailed information about error conditions.
 *
 **/
public class ErrorMessageBuilder {

	private final ImportException result;

	/** Creates a new detailed info retriever. **/
	public ErrorMessageBuilder(ImportException result) {
		this.result = result;
	}

	/** Returns a detailed, display-ready error message. **/
	public String getErrorMessage() {
		// Requires both the request and the IOException to be non-null.
		FormRequest request = result.getState();

		IOException e = result.getIoException();
		URL url = request.getUrl();

		// return the correct information.
		if (e instanceof UnknownHostException) {
			return new StringBuffer(String.valueOf(url.getHost()))
				.append(" could not be found.  Please check the URL and try again.").toString();
		}
		else if (e instanceof HttpException) {

		}

		return e.getMessage();
	}
}
