// Stand-in for the stencil's "a group was renamed" event.
package com.tuyasmart.stencil.event.type;

public class GroupNameEditEventModel {
}
