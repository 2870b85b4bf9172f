/*
 * Implements the member-less OnUserInitListener and adds no behaviour, so an instance only carries
 * the type.
 */
package com.zendera.module_base.manager.user

class AppOpenPointListener : OnUserInitListener
