package com.jidesoft.app.framework.gui.framed;

/**
 * Adds the initial state, the initial index and the close-on-frame-close flag to
 * FrameConfiguration.
 */
public class DockableConfiguration extends FrameConfiguration {
	private int initState;
	private int initIndex;
	/**
	 * Defaults to false, so data is kept open when its frame closes unless this is set.
	 */
	private boolean closeDataOnCloseFrame;

	public int getInitState() {
		return initState;
	}
	
	public void setInitState(int initState) {
		this.initState = initState;
	}
	
	public int getInitIndex() {
		return initIndex;
	}
	
	public void setInitIndex(int initIndex) {
		this.initIndex = initIndex;
	}
	
	public boolean isCloseDataOnCloseFrame() {
		return closeDataOnCloseFrame;
	}
	
	/**
	 * Sets whether the data should be closed when the frame is closed.
	 * 
	 * @param closeDataOnCloseFrame the new flag value
	 */
	public void setCloseDataOnCloseFrame(boolean closeDataOnCloseFrame) {
		this.closeDataOnCloseFrame = closeDataOnCloseFrame;
	}
}
