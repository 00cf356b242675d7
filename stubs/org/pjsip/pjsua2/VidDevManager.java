/* Stand-in for pjsip's pjsua2 VidDevManager: refreshDevs counts the refreshes of the video device list. */
package org.pjsip.pjsua2;

public class VidDevManager {
  private int refreshCount;

  public synchronized void refreshDevs() throws Exception {
    refreshCount++;
  }

  public synchronized int getRefreshCount() {
    return refreshCount;
  }
}
