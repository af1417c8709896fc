package event;

/**
 * A message the box page sends through LiveEventBus ("LIVE_EVENT_H5BOX"), parsed from its JSON.
 * No field of it is read yet.
 */
public class LiveMessage {
}
