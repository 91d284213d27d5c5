package unnamed;

import com.jalvito.js.obj.Frame;

/**
 * A view that displays a Frame and exposes its page model.
 */
public interface FrameView
{
  /**
   * Display the specified frame.
   * 
   * @param frame The frame to display.
   */

  void showFrame( Frame frame );
  
  FormRequest getPageModel();
  
  /**
   * Clears the contents of the view.
   */
  
  void reset();
}
