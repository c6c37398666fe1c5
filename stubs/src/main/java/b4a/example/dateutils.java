// Stand-in for the B4X library module DateUtils (b4a.example.dateutils): the app only names the type.
package b4a.example;

public class dateutils {
}
