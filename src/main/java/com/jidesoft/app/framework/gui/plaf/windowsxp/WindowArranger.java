package com.jidesoft.app.framework.gui.plaf.windowsxp;

import com.jidesoft.app.framework.gui.ApplicationWindowsUI;

import java.awt.Container;
import java.awt.Rectangle;

/**
 * Helper class that implements algorithm for arranging the windows within
 * the desktop depending on the number of open windows (horizontally or
 * vertically). Subclasses can override any of the protected segment methods
 * in order to provide a different behavior for arranging windows.
 */
public class WindowArranger {

  public static final int ARRANGE_HORIZONTALLY = 0;
  public static final int ARRANGE_VERTICALLY = 1;

  /*
   * The orientation of the arrangement - use ARRANGE_HORIZONTALLY
   * or ARRANGE_VERTICALLY
   */
  public int arrangeOrientation = ARRANGE_HORIZONTALLY;

  /*
   * The number of windows allowed before "tiling" the windows
   */
  public int arrangeThreshold = 3;

  public WindowArranger() {
  }

  public WindowArranger(int arrangeOrientation) {
    this.arrangeOrientation = arrangeOrientation;
  }

  /**
   * Gets the orientation for laying out the windows.
   */
  public int getArrangeOrientation() {
    return arrangeOrientation;
  }

  /**
   * Sets the orientation for arranging the windows. By default,
   * windows are laid out horizontally.
   *
   * @param arrangeOrientation the windows orientation - should
   *                           be ARRANGE_HORIZONTALLY or ARRANGE_VERTICALLY
   */
  public void setArrangeOrientation(int arrangeOrientation) {
    this.arrangeOrientation = arrangeOrientation;
  }

  /**
   * Arranges the windows in the given desktop area. The current
   * orientation is taken into account.
   *
   * @param whichUI     the ApplicationWindowsUI
   * @param desktopArea the desktop area
   */
  public void arrangeWindows(ApplicationWindowsUI whichUI, Rectangle desktopArea) {
    // Get a list of the open windows
    Container[] windows = whichUI.getOriginalWindows();
    // An empty window list leaves the desktop untouched; the layout code below assumes at least
    // one window.
    if (windows.length == 0) {
      return;
    }

    // Reverse the list
    for (int i = 0, j = windows.length - 1; i < j; i++, j--) {
      // Reversing makes the last window from getOriginalWindows take the first, top-left segment,
      // and the first window take the last one.
      Container temp = windows[i];
      windows[i] = windows[j];
      windows[j] = temp;
    }

    // Figure out whether we're arranging by rows or columns
    int orientation = arrangeOrientation == WindowArranger.ARRANGE_VERTICALLY ? WindowArranger.ARRANGE_HORIZONTALLY : ARRANGE_VERTICALLY;

    // A single window fills the whole area
    if (windows.length == 1) {
      // Make sure the window is not maximized
      whichUI.normalizeWindow(windows[0]);
      // Only the area's size is used, so the single window is placed at the origin whatever the
      // area's x and y are.
      windows[0].setBounds(0, 0, desktopArea.width, desktopArea.height);
      return;
    }

    // If the number of windows does not exceed the threshold, simply
    // arrange them side by side in the current orientation.
    if (windows.length <= arrangeThreshold) {
      // Here the window count never exceeds the threshold, so the min is simply windows.length and
      // each window gets one strip.
      arrangeInto(whichUI, windows, 0, segment(desktopArea,
          Math.min(arrangeThreshold, windows.length), arrangeOrientation));
      return;
    }

    Rectangle[] best;
    int bestCnt;

    // If the number of windows is even then it is easy to deal with
    if (windows.length % 2 == 0) {
      // Even count: the outer split runs across the chosen orientation. For example, 6 windows
      // give 3 strips of 2 windows, since bestCnt = 6 / 3 = 2.
      best = segment(desktopArea, windows.length / 2, orientation);
      bestCnt = windows.length / best.length;

      int offset = 0;
      for (Rectangle aBest : best) {
        // Each strip is split again in arrangeOrientation, and windows are consumed in order from
        // offset.
        arrangeInto(whichUI, windows, offset, segment(aBest,
            bestCnt, arrangeOrientation));
        offset += bestCnt;
      }
    }
    else {
      // If the number of windows is odd, every column/row gets the same
      // number of windows and the last one gets one more.
      best = segment(desktopArea, windows.length / 2, orientation);
      // Odd count of 2k+1 with k >= 2 gives k strips and bestCnt = 2. For example, 7 windows give
      // 3 strips holding 2, 2 and 3 windows.
      bestCnt = windows.length / best.length;
      int offset = 0;
      for (int i = 0; i < best.length; i++) {
        // Only the last strip takes the extra window. Offset still grows by bestCnt, so that strip
        // reads one entry past the others and reaches the array's end.
        int cnt = i + 1 == best.length ? 1 : 0;
        arrangeInto(whichUI, windows, offset, segment(best[i],
            bestCnt + cnt, arrangeOrientation));
        offset += bestCnt;
      }
    }
  }

  /**
   * Segments an area based on an orientation and a number of segments.
   * @param area The area bounds
   * @param numSegments The number of segments to split <code>area</code> into.
   * @param orientation an int of <code>WindowArranger.ARRANGE_HORIZONTALLY</code> or
   * <code>WindowArranger.ARRANGE_VERTICALLY</code>
   * @return An array of <code>Rectangles</code> representing the segments into
   * which <code>area</code> has been divided.
   */
  protected Rectangle[] segment(Rectangle area, int numSegments, int orientation) {
    // Any orientation value other than ARRANGE_VERTICALLY is treated as horizontal.
    return (orientation == ARRANGE_VERTICALLY) ?
        segmentVertically(area, numSegments) : segmentHorizontally(area, numSegments);
  }

  /**
   * Segments an area into side-by-side columns of equal width. This method can
   * be overridden in order to provide an alternative way of arranging the windows
   * horizontally.
   * @param area The area bounds
   * @param numSegments The number of segments to split <code>area</code> into.
   * @return An array of <code>Rectangles</code> representing the segments into
   * which <code>area</code> has been divided.
   */
  protected Rectangle[] segmentHorizontally(Rectangle area, int numSegments) {
    // numSegments must be greater than zero: zero divides by zero, and a negative value fails the
    // array allocation.
    Rectangle[] result = new Rectangle[numSegments];
    int x = area.x;
    // Integer division drops the remainder. For example, width 1000 in 3 columns gives 333 each,
    // leaving 1 pixel unused at the right.
    int locWidth = area.width / numSegments;
    for (int i = 0; i < result.length; i++) {
      result[i] = new Rectangle();
      result[i].x = x;
      result[i].y = area.y;
      result[i].width = locWidth;
      result[i].height = area.height;
      x += locWidth;
    }
    return result;
  }

  /**
   * Segments an area into stacked rows of equal height. This method can
   * be overridden in order to provide an alternative way of arranging the windows
   * vertically.
   * @param area The area bounds
   * @param numSegments The number of segments to split <code>area</code> into.
   * @return An array of <code>Rectangles</code> representing the segments into
   * which <code>area</code> has been divided.
   */
  protected Rectangle[] segmentVertically(Rectangle area, int numSegments) {
    Rectangle[] result = new Rectangle[numSegments];
    int y = area.y;
    // Integer division drops the remainder. For example, height 800 in 3 rows gives 266 each,
    // leaving 2 pixels unused at the bottom.
    int locHeight = area.height / numSegments;
    for (int i = 0; i < result.length; i++) {
      result[i] = new Rectangle();
      result[i].x = area.x;
      result[i].y = y;
      result[i].width = area.width;
      result[i].height = locHeight;
      y += locHeight;
    }
    return result;
  }

  /**
   * Arrange an array of windows into a set of new bounds.
   *
   * @param whichUI The ApplicationWindowsUI that will be used to normalize the windows
   * @param windows The array of windows to arrange.
   * @param offset  The offset in the <code>windows</code> array at which to begin the arrangement.
   * @param bounds  An array of <code>Rectangles</code> representing the new bounds for the
   *                windows in the <code>windows</code> array.
   */
  private void arrangeInto(ApplicationWindowsUI whichUI, Container[] windows,
      int offset, Rectangle[] bounds) {
    // The windows array must hold at least offset + bounds.length entries; one window is placed
    // per rectangle.
    for (int j = 0; j < bounds.length; j++) {
      Container release = windows[j + offset];
      // Each window is normalized before its new bounds are applied, so maximized windows are
      // sized like the rest.
      whichUI.normalizeWindow(release);
      release.setBounds(bounds[j]);
    }
  }

}
