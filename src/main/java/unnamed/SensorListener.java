package unnamed;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/** SensorEventListener that ignores accuracy changes and forwards sensor events to a single method. */
public abstract class SensorListener implements SensorEventListener {
  @Override
  public final void onAccuracyChanged(Sensor sensor, int accuracy) {}

  @Override
  public final void onSensorChanged(SensorEvent event) {
    handleSensorEvent(event);
  }

  public abstract void handleSensorEvent(SensorEvent event);
}
