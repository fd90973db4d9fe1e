/*
 * Analytics event for an audio download. It replaces the media default with category "Audio
 * Download", uses the action "Download", and keeps the inherited label and value.
 */
package com.brarario.tv.analytics.event;

import com.brarario.tv.data.model.Item;

public class AudioDownloadEvent extends MediaEvent {

  public AudioDownloadEvent(Item audio) {
    super(audio);
  }

  @Override
  protected String getCategory() {
    return "Audio Download";
  }

  @Override
  protected String getAction() {
    return "Download";
  }
}
