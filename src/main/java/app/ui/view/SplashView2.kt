/*
 * Declares nothing beyond ListBaseView, unlike SplashView, which adds calls of its own.
 */
package app.ui.view

interface SplashView2 : ListBaseView
