// Stand-in for the stencil's "close the page" event.
package com.tuyasmart.stencil.event.type;

public class PageCloseEventModel {
}
