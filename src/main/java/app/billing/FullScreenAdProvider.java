/*
 * Enumerates three full-screen ad providers: AdmobPF, Unity and AdmobPJ.
 */
package app.billing;

public enum FullScreenAdProvider {
    AdmobPF, Unity, AdmobPJ
}
