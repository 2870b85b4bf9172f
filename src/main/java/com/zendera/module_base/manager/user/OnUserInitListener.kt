/*
 * Declares no members, so any class can implement it with nothing to override.
 */
package com.zendera.module_base.manager.user

interface OnUserInitListener
