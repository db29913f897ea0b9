/*
 * Declares an empty, package-private abstract base class with no members.
 */
package com.lorverix.musicplayer.service;

abstract class ServiceBase {



}
