// Stand-in for the stencil's "a timer changed" event.
package com.tuyasmart.stencil.event.type;

public class AlarmTimerEventModel {
}
