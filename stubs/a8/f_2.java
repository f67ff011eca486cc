// Stands in for the HTTP client library's call type.
package a8;

public interface f_2 {
}
