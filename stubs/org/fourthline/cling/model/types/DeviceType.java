/*
 * Stand-in for the DLNA casting library android-cast-dlna with Cling (not served; a device protocol is not
 * rebuilt): one stand-in renderer is found; cast, play, pause, seek, stop and volume are accepted and
 * answered through the app's listeners, and the renderer's position follows them.
 */
package org.fourthline.cling.model.types;

/**
 * Empty here, unlike Cling's DeviceType, which holds namespace, type and version.
 */
public class DeviceType {
}
