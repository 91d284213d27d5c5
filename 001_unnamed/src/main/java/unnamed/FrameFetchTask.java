package unnamed;

import com.jalvito.js.obj.Frame;

import java.io.IOException;
import java.net.UnknownHostException;

/**
 * Loads the frames for a request and shows them. It then asks the sink for the next request until
 * there is none or stop is called.
 */
public class FrameFetchTask implements LoadTask {

  public FormRequest start;
  public FrameView sink;
  public ResourceRegistry context;
  public boolean running;

  public FrameFetchTask(FormRequest start, FrameView sink, ResourceRegistry context) {
    this.start = start;
    this.sink = sink;
    this.context = context;
  }

  public void run() throws ImportException {
    running = true;
    FormRequest request = start;
    Frame[] frames = null;

    // running is checked before each request and each frame, so stop takes effect between frames.
    while (request != null && running) {
      try {
        frames = FrameLoader.loadFrames(request, context);

        for (int i = 0, length = frames.length; i < length && running; i++) {
          Frame frame = frames[i];
          sink.showFrame(frame);
        }
      }
      catch (IOException e) {
        // An unknown host, or a site whose own first page cannot be loaded, ends the run with
        // ImportException and skips sink.reset(). Other IO errors are printed, and the loop moves on.
        if (e instanceof UnknownHostException || request == start)
          throw new ImportException(e, request);

        e.printStackTrace();
      }

      if (running) {
        request = sink.getPageModel();
      }
    }

    // Reached only when the loop ends normally.
    sink.reset();
  }

  public void stop() {
    running = false;
  }
}
