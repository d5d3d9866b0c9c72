package benchmark;

import com.jogamp.opencl.CLContext;
import com.jogamp.opencl.CLDevice;
import com.jogamp.opencl.CLPlatform;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.Log;

/** The OpenCL devices of this machine, and the one the program computes on. */
public class DeviceManager {
	private static DeviceManager instance;

	private final List<CLDevice> devices = new ArrayList<>();
	private CLDevice selectedDevice;
	private CLContext context;

	public static synchronized DeviceManager getInstance() {
		if (instance == null) {
			instance = new DeviceManager();
		}
		return instance;
	}

	private DeviceManager() {
		try {
			for (CLPlatform platform : CLPlatform.listCLPlatforms()) {
				devices.addAll(Arrays.asList(platform.listCLDevices()));
			}
		} catch (Throwable e) {
			Log.logger.warn("OpenCL not available: " + e);
		}
	}

	/** Whether OpenCL runs here and offers at least one device. */
	public boolean isAvailable() {
		return !devices.isEmpty();
	}

	public List<CLDevice> getDevices() {
		return devices;
	}

	public CLDevice getSelectedDevice() {
		return selectedDevice;
	}

	/** Makes the device the one computed on, opening a context on it; false when that fails. */
	public boolean select(CLDevice device) {
		try {
			CLContext opened = CLContext.create(device);
			if (context != null) {
				context.release();
			}
			context = opened;
			selectedDevice = device;
			return true;
		} catch (RuntimeException e) {
			Log.logger.error("cannot use OpenCL device " + device + ": " + e);
			return false;
		}
	}

}
