/*
 * Holds the settings for one frame managed by a docking or framed feature. These are its name,
 * starting side, the DataModel and DataView classes, whether data is opened or newly created,
 * criteria, extra model properties, and whether it installs itself. Getters and setters only store
 * and return values, with no checks.
 */
package com.jidesoft.app.framework.gui.framed;

import com.jidesoft.app.framework.DataModel;
import com.jidesoft.app.framework.DataView;

import java.util.Map;

/**
 * <code>FrameConfiguration</code> is used to describe several properties of a frame
 * managed by a {@link DockingApplicationFeature} or {@link FramedApplicationFeature}.
 */
public class FrameConfiguration {
	/**
	 * Values for originationMode. The field starts at 0, which is OPEN_DATA_ORIGINATION_MODE, and
	 * setOriginationMode accepts any int.
	 */
	public static final int OPEN_DATA_ORIGINATION_MODE = 0;
	public static final int NEW_DATA_ORIGINATION_MODE = 1;
	    
    private String frameName;
    
    // initial docking side
    private int initSide = 8;
    
    private Class<? extends DataModel> dataModelClass;
    
    private Class<? extends DataView> dataViewClass;
    
    private int originationMode;
    
    /**
     * Null until set, as are the frame name, both classes and the properties map.
     */
    private Object criteria;
    
    /**
     * The map is stored and returned as given by the setter and getter.
     */
    private Map<String, Object> dataModelProperties;
    
    /**
     * Starts true; the only field here besides initSide with a non-default starting value.
     */
    private boolean autoInstall = true;

    public String getFrameName() {
        return frameName;
    }
    
    public void setFrameName(String frameName) {
        this.frameName = frameName;
    }
    
    public int getInitSide() {
        return initSide;
    }
    
    public void setInitSide(int initSide) {
        this.initSide = initSide;
    }
    
    public Class<? extends DataModel> getDataModelClass() {
        return dataModelClass;
    }
    
    public boolean isAutoInstall() {
        return autoInstall;
    }
    
    public void setAutoInstall(boolean autoInstall) {
        this.autoInstall = autoInstall;
    }

    public void setDataModelClass(Class<? extends DataModel> dataModelClass) {
		this.dataModelClass = dataModelClass;
	}

	public Class<? extends DataView> getDataViewClass() {
		return dataViewClass;
	}

	public void setDataViewClass(Class<? extends DataView> dataViewClass) {
		this.dataViewClass = dataViewClass;
	}

	public Object getCriteria() {
		return criteria;
	}

	public void setCriteria(Object criteria) {
		this.criteria = criteria;
	}

	public Map<String, Object> getDataModelProperties() {
		return dataModelProperties;
	}

	public void setDataModelProperties(Map<String, Object> dataModelProperties) {
		this.dataModelProperties = dataModelProperties;
	}

	public int getOriginationMode() {
		return originationMode;
	}

	public void setOriginationMode(int originationMode) {
		this.originationMode = originationMode;
	}
	
}
