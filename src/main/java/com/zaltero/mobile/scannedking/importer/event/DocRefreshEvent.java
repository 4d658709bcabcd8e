package com.zaltero.mobile.scannedking.importer.event;

/**
 * Posted by the page list after a sign-in returns; it is a {@link DocsChangedEvent}, so the screens
 * subscribed to that reload.
 */
public class DocRefreshEvent extends DocsChangedEvent {
}
