// Stand-in for the mesh module's view manager handed out by BlueMeshService.
package com.tuya.smart.mesh;

public interface IBlueMeshViewManager {
}
