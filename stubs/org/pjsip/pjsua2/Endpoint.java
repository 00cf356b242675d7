/* Stand-in for pjsip's pjsua2 Endpoint, a whole SIP and media engine that no registry serves: only what this SDK calls. */
package org.pjsip.pjsua2;

public class Endpoint {
  private final VidDevManager vidDevManager = new VidDevManager();

  public VidDevManager vidDevManager() {
    return vidDevManager;
  }
}
