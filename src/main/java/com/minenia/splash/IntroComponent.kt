/*
 * Wraps an IComponent via ComponentProxy and adds no behavior of its own.
 */
package com.minenia.splash

import inx.component.ComponentProxy
import inx.component.IComponent

class IntroComponent (component: IComponent) : ComponentProxy(component){
}
