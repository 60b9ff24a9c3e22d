package dormerix.project_gameplay;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import dormerix.core.ApplicationData;

/**
 * The device's accelerometer. Active when the sensor exists and the listener is registered; getY()
 * is the latest reading along the device's y axis (m/s^2).
 */
public class AndroidAccelerometer implements SensorEventListener
{
	private static AndroidAccelerometer _instance = null;

	private boolean active = false;
	private float y = 0;

	public static AndroidAccelerometer getInstance()
	{
		if( _instance == null )
		{
			_instance = new AndroidAccelerometer();
		}
		return _instance;
	}

	private AndroidAccelerometer()
	{
		SensorManager sm = (SensorManager)ApplicationData.context.getSystemService(Context.SENSOR_SERVICE);
		Sensor sensor = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		if( sensor != null )
		{
			active = sm.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
		}
	}

	public boolean isActive()
	{
		return active;
	}

	public float getY()
	{
		return y;
	}

	public void onSensorChanged(SensorEvent event)
	{
		y = event.values[1];
	}

	public void onAccuracyChanged(Sensor sensor, int accuracy)
	{
	}
}
