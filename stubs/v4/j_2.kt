// Stand-in for Flutter's method call (not the real Flutter): the method's name and its arguments.
package v4

class j_2(val a: String, val b: Any?)
