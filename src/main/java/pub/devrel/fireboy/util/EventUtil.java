/*
 * Runs a static in-process event bus where events wait in per-key lists until a listener for that
 * key exists. fireEvent and addListener both call notifyListeners, which hands every pending event
 * of each key that has listeners to those listeners and then empties that key's list. An event
 * fired before anyone listens is therefore replayed when the first listener registers. peek reads
 * the newest still-pending event, and clear drops pending events without delivering them.
 */
package pub.devrel.fireboy.util;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventUtil {

  private static final String TAG = "EventUtil";

  public static class Event {
    private String mKey;
    private Bundle mValue;
    public Event(String key, Bundle value) {
      mKey = key;
      mValue = value;
    }
    public String getKey() {
      return mKey;
    }
    public Bundle getValue() {
      return mValue;
    }
  }

  public interface EventListener {
    void onEvent(Event event);
  }

  /**
   * Pending events per key; lists are emptied on delivery, never removed from the map.
   */
  private static Map<String, List<Event>> sEvents = new HashMap<>();
  private static Map<String, List<EventListener>> sListeners = new HashMap<>();

  public static void fireEvent(String key, Bundle value, boolean singleton) {
    Log.d(TAG, "fireEvent:" + key);
    Event event = new Event(key, value);
    List<Event> events = sEvents.get(key);
    if (events == null) {
      events = new ArrayList<>();
    }
    // With singleton true, older pending events for the key are dropped, so at most one waits;
    // firing "x" three times with no listener leaves three events, or one if each call passes
    // true.
    if (singleton) {
      events.clear();
    }
    events.add(event);
    sEvents.put(key, events);
    // If a listener for key is already registered, the event is delivered here and removed, so a
    // following peek(key) returns null.
    notifyListeners();
  }

  public static void addListener(String key, EventListener listener) {
    Log.d(TAG, "addListener:" + key + ":" + listener);
    List<EventListener> listeners = sListeners.get(key);
    if (listeners == null) {
      listeners = new ArrayList<>();
    }
    listeners.add(listener);
    sListeners.put(key, listeners);
    // Replays any events fired for key while it had no listeners, to every listener now registered
    // for it.
    notifyListeners();
  }

  public static void removeListener(String key, EventListener listener) {
    Log.d(TAG, "removeListener:" + key + ":" + listener);
    List<EventListener> listeners = sListeners.get(key);
    if (listeners != null) {
      // Removes one registration; pending events are unaffected.
      listeners.remove(listener);
      sListeners.put(key, listeners);
    }
  }

  @Nullable
  public static Event peek(String key) {
    Log.d(TAG, "peek:" + key);
    List<Event> events = sEvents.get(key);
    // Returns the last event in the list, or null when none is pending.
    return events != null && events.size() > 0 ? events.get(events.size() - 1) : null;
  }

  public static synchronized void clear(String key) {
    Log.d(TAG, "clear:" + key);
    List<Event> events = sEvents.get(key);
    if (events != null) {
      events.clear();
      sEvents.put(key, events);
    }
  }

  private static synchronized void notifyListeners() {
    Log.d(TAG, "notifyListeners");
    List<String> keysNotified = new ArrayList<>();
    for (Map.Entry<String, List<Event>> eventEntry : sEvents.entrySet()) {
      String eventKey = eventEntry.getKey();
      List<EventListener> listeners = sListeners.get(eventKey);
      if (listeners != null && listeners.size() != 0) {
        // Each pending event goes to every listener in registration order before the next event is
        // handled.
        for (Event event : eventEntry.getValue()) {
          // A copy, so a listener may remove itself while it is being notified.
          for (EventListener listener : new ArrayList<>(listeners)) {
            listener.onEvent(event);
          }
        }
        keysNotified.add(eventKey);
      }
    }
    // Only keys that had listeners are emptied; other keys keep their events for a later listener.
    for (String eventKey : keysNotified) {
      List<Event> events = sEvents.get(eventKey);
      if (events != null) {
        events.clear();
        sEvents.put(eventKey, events);
      }
    }
  }

}
